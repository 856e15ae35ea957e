/*
 * Turns a possibly missing FeaturePermission into plain booleans, one extension per permission, so
 * callers can test a feature without null checks.
 */
package space.melnotia.app.data.extensions

import space.melnotia.app.data.entities.static_info.FeaturePermission

/**
 * Each function below yields false when the receiver is null, so a missing permission object
 * denies every feature.
 */
fun FeaturePermission?.canUseScreenSharingOrDefault(): Boolean {
    return this?.canUseScreenSharing ?: false
}

fun FeaturePermission?.canUseRoomRecordingOrDefault(): Boolean {
    return this?.canUseRoomRecording ?: false
}

fun FeaturePermission?.canRaiseHandOrDefault(): Boolean {
    return this?.canRaiseHand ?: false
}

fun FeaturePermission?.canShowSelfInGridOrDefault(): Boolean {
    return this?.canShowSelfInGrid ?: false
}

fun FeaturePermission?.canSkipJoinFormInputsOrDefault(): Boolean {
    return this?.canSkipJoinFormInputs ?: false
}

fun FeaturePermission?.canSkipWaitingRoomOrDefault(): Boolean {
    return this?.canSkipWaitingRoom ?: false
}

fun FeaturePermission?.canFinishCallForEveryoneOrDefault(): Boolean {
    return this?.canFinishCallForEveryone ?: false
}

fun FeaturePermission?.canViewRoomsListOrDefault(): Boolean {
    return this?.canViewRoomsList ?: false
}

/*
 * Derives video state from any Participant; the JvmName annotation fixes the Java-facing class
 * name.
 */
@file:JvmName("ParticipantKt")

package space.melnotia.app.ui.data.entities.room

import space.melnotia.sdk.entities.MediaLabel

val Participant.mainVideoLabel: MediaLabel?
    get() = when {
        // Screen sharing takes priority over the camera when both are on.
        isScreenSharingOn -> MediaLabel.SCREEN_VIDEO
        isCameraOn -> MediaLabel.CAMERA
        else -> null
    }

val Participant.isVideoOn: Boolean get() = isCameraOn || isScreenSharingOn

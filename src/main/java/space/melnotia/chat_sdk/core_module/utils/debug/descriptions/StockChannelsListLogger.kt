/*
 * Builds fixed log messages for resolving external channel ids and for joining channels, and sends
 * each one through the inherited ObjectLogger helpers. Progress and successes are logged at debug
 * level, an already-joined channel at info, and failures at error. Error messages include both the
 * error and its exception message.
 */
package space.melnotia.chat_sdk.core_module.utils.debug.descriptions

import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelData
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelsRepoError

class StockChannelsListLogger(loggedObject: Any) : ObjectLogger(loggedObject) {

    // region ide: fold
    fun logExternalChannelIdResolvedSuccessfully(externalId: String, channelData: ChannelData) {
        // Only the resolved channel's id and title go into the payload, and payloadOf turns both
        // into strings.
        logDebug(
            message = "ExternalChannelId:$externalId resolved successfully",
            payload = payloadOf("id" to channelData.id, "title" to channelData.title)
        )
    }

    fun logExternalChannelIdResolvingFailed(externalId: String, error: ChannelsRepoError) {
        // There is no payload here, so the error's string form and its exception message are
        // written directly into the message text.
        logError(
            message = "ExternalChannelId:$externalId resolving failed with error: $error->${error.exception.message}"
        )
    }
    //endregion

    // region ide: fold
    fun logChannelIsAlreadyJoined(channelId: ChannelId) {
        logInfo(
            message = "Channel:${channelId.value} is already joined"
        )
    }

    fun logChannelJoiningFailedCauseUnknownChannel(channelId: ChannelId) {
        logError(
            message = "Channel:${channelId.value} join failed: unknown channel"
        )
    }

    fun logJoiningChannel(channelId: ChannelId) {
        logDebug(
            message = "Joining channel:${channelId.value} ..."
        )
    }

    fun logChannelJoinedSuccessfully(channelId: ChannelId) {
        logDebug(
            message = "Channel:${channelId.value} joined successfully"
        )
    }

    fun logChannelJoiningFailed(channelId: ChannelId, error: ChannelsRepoError) {
        logError(
            message = "Channel:${channelId.value} join failed: $error->${error.exception.message}"
        )
    }
    //endregion
}

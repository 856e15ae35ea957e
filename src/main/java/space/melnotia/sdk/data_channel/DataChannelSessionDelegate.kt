package space.melnotia.sdk.data_channel

/**
 * Receives each decoded data-channel event from DataChannelSession.
 */
internal interface DataChannelSessionDelegate {
    fun onEventReceived(event: DataChannelEvent)
}

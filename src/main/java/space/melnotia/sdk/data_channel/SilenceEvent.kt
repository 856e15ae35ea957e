package space.melnotia.sdk.data_channel

/**
 * Singleton for the silence message, which carries no data.
 */
internal object SilenceEvent : DataChannelEvent()

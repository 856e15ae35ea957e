/*
 * Closed set of channel failure kinds, each a singleton object compared by identity.
 */
package space.melnotia.sdk.channel

sealed class ChannelError {
  object ConnectionFailed : ChannelError()
  object ConnectionAttemptFailed : ChannelError()
  object SessionInitializationFailed : ChannelError()
}

/*
 * Sealed root for events decoded from data-channel JSON messages.
 */
package space.melnotia.sdk.data_channel

internal sealed class DataChannelEvent

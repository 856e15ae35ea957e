/*
 * Wraps an optional list of DeviceCodec entries, where a null list and an empty list are distinct
 * values.
 */
package space.melnotia.sdk.channel

internal data class DeviceCapabilities(val codecs: List<DeviceCodec>?)

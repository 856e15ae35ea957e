/*
 * Wraps one nullable MIME type string, and data class equality compares it by value.
 */
package space.melnotia.sdk.channel

internal data class DeviceCodec(val mimeType: String?)

/*
 * Sink contract that LDSDKLogger forwards every log call to; payload is optional.
 */
package space.melnotia.sdk.debug

internal interface Logger {

    fun log(level: Level, tag: String, message: String, payload: Map<String, String>? = null)
}

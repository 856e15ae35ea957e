/*
 * Singleton Logger that LDSDKLogger registers by default; its log override has an empty body, so
 * calls routed here produce no output.
 */
package space.melnotia.sdk.debug

internal object ConsoleLogger : Logger {

    private const val LOG_PREFIX = "LD_SDK_"

    @Suppress("UNUSED_PARAMETER")
    override fun log(level: Level, tag: String, message: String, payload: Map<String, String>?) {
    }
}

/*
 * A Logger whose log method writes nothing, so any call to it has no effect.
 */
package space.melnotia.chat_sdk.core_module.utils.debug

object ConsoleLogger : Logger {

    private const val LOG_PREFIX = "LD_CHAT_SDK_"

    override fun log(level: Level, tag: String, message: String, payload: Map<String, String>?) {
        // Console output is disabled.
    }
}

/*
 * Sends each log call to every registered Logger, in the order they were added. The console logger
 * is registered when the object is first initialized.
 */
package space.melnotia.chat_sdk.core_module.utils.debug

object LDChatSDKLogger {

    private val loggers = mutableListOf<Logger>()

    init {
        add(ConsoleLogger)
    }

    fun add(logger: Logger) {
        loggers.add(logger)
    }

    fun remove(logger: Logger) {
        loggers.remove(logger)
    }

    fun log(level: Level, tag: String, message: String, payload: Map<String, String>? = null) {
        loggers.forEach { it.log(level, tag, message, payload) }
    }
}

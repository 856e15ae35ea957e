/*
 * Singleton that fans each log call out to every registered Logger, in the order they were added.
 * ConsoleLogger is registered in init, before any caller can add or remove loggers.
 */
package space.melnotia.sdk.debug

internal object LDSDKLogger {

    private val loggers = mutableListOf<Logger>()

    init {
        add(ConsoleLogger)
    }

    /**
     * There is no duplicate check, so adding the same logger twice makes it receive every message
     * twice.
     */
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

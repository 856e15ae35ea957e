/*
 * Central logging entry point that passes each call to every registered Logger in the order they
 * were added.
 */
package space.melnotia.app.debug

object LDLogger {
    private val loggers = mutableListOf<Logger>()

    init {
        add(logger = ConsoleLogger)
    }

    /**
     * Duplicates are kept, so a logger added twice receives each message twice, and remove drops
     * only its first occurrence.
     */
    fun add(logger: Logger) {
        loggers.add(logger)
    }

    fun remove(logger: Logger) {
        loggers.remove(logger)
    }

    fun log(level: Level, tag: String, message: String, payload: Map<String, String>? = null) {
        loggers.forEach {
            it.log(level, tag, message, payload)
        }
    }
}

/*
 * Logger object that LDLogger adds to its list when first initialized.
 */
package space.melnotia.app.debug

object ConsoleLogger : Logger {
    private const val LOG_PREFIX = "LD_APP_"

    override fun log(level: Level, tag: String, message: String, payload: Map<String, String>?) {
    }

}

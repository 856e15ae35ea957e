/*
 * Contract for log sinks; the null payload default applies to calls made through this interface.
 */
package space.melnotia.app.debug

interface Logger {
    fun log(level: Level, tag: String, message: String, payload: Map<String, String>? = null)
}

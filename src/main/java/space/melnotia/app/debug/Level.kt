/*
 * Log severities in ascending order; GraylogLogger forwards only INFO and above.
 */
package space.melnotia.app.debug

enum class Level {
    VERBOSE, DEBUG, INFO, WARN, ERROR
}

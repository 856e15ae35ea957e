/*
 * Log severities, declared so that ordinal rises from VERBOSE (0) to ERROR (4).
 */
package space.melnotia.sdk.debug

internal enum class Level {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR
}

/*
 * Severity levels, with ordinals rising from VERBOSE at 0 to ERROR at 4.
 */
package space.melnotia.chat_sdk.core_module.utils.debug

enum class Level {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
}

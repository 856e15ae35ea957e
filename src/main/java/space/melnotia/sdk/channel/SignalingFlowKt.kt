/*
 * Default pause, five seconds in milliseconds, before each retry step.
 */
package space.melnotia.sdk.channel

internal const val DEFAULT_DELAY_BEFORE_RETRY_STEP_IN_MILLIS = 5_000L

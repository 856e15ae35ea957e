/*
 * Runs the given signaling step once, suspending until it returns.
 */
package space.melnotia.sdk.channel

private suspend fun StockChannelSession.retrySignalingStep(retryStep: suspend () -> Unit) = retryStep()

/*
 * Turns an error from the RTP-capabilities loading step into a recovery action.
 * RestartTransportFailed is ignored, and a malformed response is treated as final. Any other error
 * is reported as a failed attempt and sets the session to restarting. Then the need-to-join code
 * disposes the session, a timeout, something-went-wrong or not-found error drops the transports
 * and rejoins the channel, and anything else repeats the RTP-capabilities step after a delay.
 */
package space.melnotia.sdk.channel

import space.melnotia.sdk.instant_events_gateway.InstantEventError
import space.melnotia.sdk.instant_events_gateway.hasNeedToJoinChannelErrorCode
import space.melnotia.sdk.instant_events_gateway.hasNotFoundErrorCode
import space.melnotia.sdk.instant_events_gateway.hasSomethingWentWrongErrorCode

internal class RtpCapabilitiesErrorHandler(
    private val session: StockChannelSession,
) {
    suspend operator fun invoke(mode: SignalingFlow.ConnectionMode, e: InstantEventError) {
        //we don't need to handle this errors, we're already tried to restart transport
        if (e is InstantEventError.RestartTransportFailed) return

        when (e) {
            is InstantEventError.InvalidServerResponseFormat -> {
                session.logError("InvalidServerResponseFormat: ${e.response}")
                session.notifyAboutChannelError(ChannelError.ConnectionFailed)
            }

            else -> {
                session.notifyAboutChannelError(ChannelError.ConnectionAttemptFailed)
                session.setSessionStatusAsRestarting()
                when {
                    e.hasNeedToJoinChannelErrorCode() -> session.disposeAsync()

                    (e == InstantEventError.Timeout) or e.hasSomethingWentWrongErrorCode() or
                            e.hasNotFoundErrorCode() -> {
                        // With no device holder there are no transports to dispose here, yet the
                        // rejoin below still runs.
                        session.deviceHolder?.disposeTransports()
                        session.signalingFlow.doAfterDelayJoinChannelStep(mode)
                    }

                    else -> session.signalingFlow.doAfterDelayLoadRtpCapabilitiesStep(mode)
                }
            }
        }
    }
}

/*
 * Handles a failed consumer creation for a remote peer: it logs a warning on the session and
 * schedules the peer's producer-add event again, so that consumer creation for that producer is
 * tried later.
 */
package space.melnotia.sdk.channel

import space.melnotia.sdk.Failure
import space.melnotia.sdk.Result
import space.melnotia.sdk.entities.ConsumerCreationResult
import space.melnotia.sdk.entities.Peer
import space.melnotia.sdk.entities.ProducerDTO
import space.melnotia.sdk.instant_events_gateway.InstantEventError

internal class ConsumerCreationFailureHandler(
    private val session: StockChannelSession,
    private val peer: Peer,
    private val result: Result<ConsumerCreationResult, InstantEventError>,
    private val producerData: ProducerDTO,
) : () -> Unit {
    override fun invoke() {
        // Precondition: result must be a Failure, because the unchecked cast throws
        // ClassCastException for any other Result.
        session.logWarning("Failed to create consumer for peer ${peer.id}: ${(result as Failure).error}")
        session.scheduleOnPeerProducerAddEvent(producerData)
    }
}

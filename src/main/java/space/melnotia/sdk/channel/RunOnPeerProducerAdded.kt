/*
 * Forwards a producer-added DTO to the session's onPeerProducerAdded handler, as scheduled
 * recovery events do.
 */
package space.melnotia.sdk.channel

import space.melnotia.sdk.entities.ProducerDTO

internal suspend fun StockChannelSession.runOnPeerProducerAdded(dto: ProducerDTO) {
    onPeerProducerAdded(dto)
}

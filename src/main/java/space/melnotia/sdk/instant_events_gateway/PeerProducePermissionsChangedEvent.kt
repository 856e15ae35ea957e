/*
 * Event giving one peer's id and its produce permissions as a list of media labels.
 */
package space.melnotia.sdk.instant_events_gateway

import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.entities.permission.PermissionMediaLabel

data class PeerProducePermissionsChangedEvent(
    val peerId: PeerId,
    val permissions: List<PermissionMediaLabel>,
) : InstantEvent()

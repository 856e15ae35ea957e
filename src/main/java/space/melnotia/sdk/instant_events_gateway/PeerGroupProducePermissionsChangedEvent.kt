/*
 * Event carrying the affected peer groups, their produce permissions as media labels, and, as a
 * separate list, the labels that changed.
 */
package space.melnotia.sdk.instant_events_gateway

import space.melnotia.sdk.entities.permission.PeerGroup
import space.melnotia.sdk.entities.permission.PermissionMediaLabel

data class PeerGroupProducePermissionsChangedEvent(
    val groups: List<PeerGroup>,
    val permissions: List<PermissionMediaLabel>,
    val changedPermissions: List<PermissionMediaLabel>,
) : InstantEvent()

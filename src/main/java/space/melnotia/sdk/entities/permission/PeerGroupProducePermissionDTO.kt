/*
 * Pairs peer groups with their full and changed media permission lists.
 */
package space.melnotia.sdk.entities.permission

data class PeerGroupProducePermissionDTO(
    val groups: List<PeerGroup>,
    val permissions: List<PermissionMediaLabel>,
    val changedPermissions: List<PermissionMediaLabel>,
)

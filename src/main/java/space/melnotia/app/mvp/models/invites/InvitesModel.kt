/*
 * Activates an invite from nullable space and invite ids, returning an ExecutionResult carrying a
 * Space.
 */
package space.melnotia.app.mvp.models.invites

import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.domain.results.ExecutionResult

interface InvitesModel {
    suspend fun activateInvite(spaceId: String?, inviteId: String?): ExecutionResult<Space>
}

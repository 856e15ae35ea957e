package space.melnotia.app.mvp.models.invites

import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.repositories.invites.InvitesRepository
import space.melnotia.app.domain.results.ExecutionResult

/**
 * Thin delegate; the repository's ExecutionResult is returned without mapping or retry.
 */
class InvitesModelProd(
    val invitesRepository: InvitesRepository
) : InvitesModel {

    override suspend fun activateInvite(spaceId: String?, inviteId: String?): ExecutionResult<Space> {
        return invitesRepository.activateInvite(spaceId!!, inviteId!!)
    }
}

package space.melnotia.app.mvp.models.invites

import space.melnotia.app.R
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.repositories.invites.InvitesRepository
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.utils.resources.ResourcesUtils

/**
 * Thin delegate; the repository's ExecutionResult is returned without mapping or retry. A missing
 * id gives the invite-not-found error without a request.
 */
class InvitesModelProd(
    val invitesRepository: InvitesRepository
) : InvitesModel {

    override suspend fun activateInvite(spaceId: String?, inviteId: String?): ExecutionResult<Space> {
        if (spaceId == null || inviteId == null) {
            return ExecutionResult.Error(ResourcesUtils.getString(R.string.error_invite_not_found))
        }
        return invitesRepository.activateInvite(spaceId, inviteId)
    }
}

/*
 * Invite link with no non-empty fourth segment, holding space id and code.
 */
package space.melnotia.app.mvp.presenters.deep_links

import space.melnotia.app.data.entities.SpaceInvite

internal data class DeepLinkParseSpaceInviteResult(
    val spaceInvite: SpaceInvite
) : DeepLinkParseResult()

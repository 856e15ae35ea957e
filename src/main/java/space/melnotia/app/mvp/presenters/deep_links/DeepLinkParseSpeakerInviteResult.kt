/*
 * Invite link whose non-empty fourth segment becomes the speaker invite's roomAlias.
 */
package space.melnotia.app.mvp.presenters.deep_links

import space.melnotia.app.data.entities.SpeakerInvite

internal data class DeepLinkParseSpeakerInviteResult(
    val speakerInvite: SpeakerInvite
) : DeepLinkParseResult()

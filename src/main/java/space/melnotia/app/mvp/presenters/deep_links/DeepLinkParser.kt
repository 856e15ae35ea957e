/*
 * Turns an incoming deep-link Uri into a typed DeepLinkParseResult and delivers it through a
 * success-only callback. The first path segment picks the branch (room, space or invite), later
 * segments supply ids, and for room links the query parameters fill RoomLinkData. Each branch
 * catches its own exceptions and returns null. A malformed or unknown link therefore produces no
 * callback at all rather than an error.
 */
package space.melnotia.app.mvp.presenters.deep_links

import android.net.Uri

import space.melnotia.app.data.entities.SpaceInvite
import space.melnotia.app.data.entities.SpeakerInvite
import space.melnotia.app.data.entities.room.link.RoomLinkData
import space.melnotia.app.mvp.models.base.SuccessCallback

class DeepLinkParser {

    interface DeepLinkParseCallback : SuccessCallback<DeepLinkParseResult>

    fun parseDeepLink(deeplinkUri: Uri, callback: DeepLinkParseCallback) {
        /**
         * Returns without calling back if pathSegments is null.
         */
        val segments = deeplinkUri.pathSegments ?: return
        val parameters = getDeepLinkParameters(deeplinkUri)
        /**
         * Matching is exact and case-sensitive against the companion constants, so /Room/abc
         * matches no branch.
         */
        when (segments.firstOrNull()) {
            ROOM_LINK -> parseRoomLink(segments, parameters)
            SPACE_LINK -> parseSpaceLink(segments)
            INVITE -> parseInvite(segments)
            else -> null
        }?.run { callback.onSuccess(this) }
    }

    private fun getDeepLinkParameters(deeplinkUri: Uri): Map<String, String?> {
        // Maps each query name to its decoded value; for a repeated name, getQueryParameter gives
        // only the first value.
        return deeplinkUri.queryParameterNames.associateWith {
            deeplinkUri.getQueryParameter(it)
        }
    }

    private fun parseRoomLink(
        deepLinkSegments: List<String>,
        deeplinkParameters: Map<String, String?>
    ): DeepLinkParseResult? {
        return try {
            // Throws IndexOutOfBoundsException for a bare /room with no alias, and the catch turns
            // that into null.
            val roomAlias = deepLinkSegments[1]
            val data = RoomLinkData(
                deeplinkParameters["participantName"],
                deeplinkParameters["email"],
                deeplinkParameters["phone"],
                deeplinkParameters["accessToken"],
                deeplinkParameters["refreshToken"]
            )
            DeepLinkParseRoomLinkResult(
                roomAlias = roomAlias,
                data = data
            )
        } catch (error: Exception) {
            null
        }
    }

    private fun parseSpaceLink(deepLinkSegments: List<String>): DeepLinkParseResult? {
        return try {
            DeepLinkParseSpaceLinkResult(spaceId = deepLinkSegments[1])
        } catch (error: Exception) {
            null
        }
    }

    private fun parseInvite(deepLinkSegments: List<String>): DeepLinkParseResult? {
        return try {
            val spaceId = deepLinkSegments[1]
            val inviteCode = deepLinkSegments[2]
            // Optional segment: /invite/s1/c1 gives a space invite, while /invite/s1/c1/r9 gives a
            // speaker invite with roomAlias r9.
            val speakerId = deepLinkSegments.getOrNull(3)
            if (speakerId.isNullOrEmpty()) {
                DeepLinkParseSpaceInviteResult(
                    spaceInvite = SpaceInvite(spaceId, inviteCode)
                )
            } else {
                DeepLinkParseSpeakerInviteResult(
                    speakerInvite = SpeakerInvite(
                        spaceId = spaceId,
                        inviteId = inviteCode,
                        roomAlias = speakerId
                    )
                )
            }
        } catch (error: Exception) {
            null
        }
    }

    private companion object {
        const val INVITE = "invite"
        const val SPACE_LINK = "space"
        const val ROOM_LINK = "room"
    }
}

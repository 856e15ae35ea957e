/*
 * Turns each server operation the app needs into a call on ApiService and enqueues it, so the
 * method returns at once and the outcome reaches the caller only through the callback it passed.
 * Both token methods build the same GetTokenRequest from the companion's client id and secret, and
 * differ only in grant type and whether a refresh token is sent. The rest pass ids through as path
 * values or wrap one or two arguments in a request body. Nothing is stored but the service, so
 * calls can come in any order and overlapping ones run independently.
 */
package space.melnotia.app.data.network

import space.melnotia.app.data.entities.room.Participant
import space.melnotia.app.data.entities.room.ReactionType
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.room.RoomTicket
import space.melnotia.app.data.entities.room.call.CallInfo
import space.melnotia.app.data.entities.room.call.RelatedCallInfo
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.data.entities.user.User
import space.melnotia.app.data.network.api_services.ApiService
import space.melnotia.app.data.network.callbacks.ApiCallback
import space.melnotia.app.data.network.callbacks.GetTokenApiCallback
import space.melnotia.app.data.network.entities.request.CreateSpaceRequest
import space.melnotia.app.data.network.entities.request.GetTokenRequest
import space.melnotia.app.data.network.entities.request.JoinRoomRequestData
import space.melnotia.app.data.network.entities.request.RemoveUserRequest
import space.melnotia.app.data.network.entities.request.SendReactionRequestData
import space.melnotia.app.data.network.entities.response.spaces.SpaceCreationResponse
import space.melnotia.app.data.network.entities.response.spaces.SpaceParticipantCountResponse
import space.melnotia.app.data.network.entities.response.spaces.SpaceRoomsResponse
import space.melnotia.app.data.network.entities.response.spaces.SpacesResponse

/**
 * Callback-style access to ApiService for the models: each method builds the request and enqueues
 * it with the given callback, so a 401 goes through ApiCallback's token recovery.
 */
class ApiGateway(private val apiService: ApiService) {

    /**
     * Asks for a token with the client-credentials grant, which needs no user account;
     * refreshToken is not passed and keeps the request's default.
     */
    fun getGuestToken(tokenDataApiCallback: GetTokenApiCallback) {
        val request = GetTokenRequest(
            clientId = CLIENT_ID,
            grantType = GRANT_TYPE_CLIENT_CREDENTIALS,
            clientSecret = CLIENT_SECRET
        )
        apiService.getToken(request).enqueue(tokenDataApiCallback)
    }

    /**
     * Uses the same client id and secret as getGuestToken, but with the refresh-token grant and
     * the given refresh token, so the server can issue token data in exchange for it.
     */
    fun refreshToken(refreshToken: String, tokenDataApiCallback: GetTokenApiCallback) {
        val request = GetTokenRequest(
            clientId = CLIENT_ID,
            grantType = GRANT_TYPE_REFRESH_TOKEN,
            clientSecret = CLIENT_SECRET,
            refreshToken = refreshToken
        )
        apiService.getToken(request).enqueue(tokenDataApiCallback)
    }

    fun getUser(callback: ApiCallback<User>) {
        apiService.getUser().enqueue(callback)
    }

    fun signOut(callback: ApiCallback<Unit>) {
        apiService.signOut().enqueue(callback)
    }

    /**
     * The user id goes in the path and the password in the body.
     */
    fun removeUser(userId: String, password: String, callback: ApiCallback<Unit>) {
        apiService.removeUser(userId, RemoveUserRequest(password)).enqueue(callback)
    }

    fun getUserSpaces(callback: ApiCallback<SpacesResponse>) {
        apiService.getUserSpaces().enqueue(callback)
    }

    fun getSpace(spaceId: String, callback: ApiCallback<Space>) {
        apiService.getSpace(spaceId).enqueue(callback)
    }

    fun createSpace(spaceName: String, callback: ApiCallback<SpaceCreationResponse>) {
        apiService.createSpace(CreateSpaceRequest(spaceName)).enqueue(callback)
    }

    fun getSpaceRooms(spaceId: String, callback: ApiCallback<SpaceRoomsResponse>) {
        apiService.getSpaceRooms(spaceId).enqueue(callback)
    }

    fun getSpaceParticipantCount(spaceId: String, callback: ApiCallback<SpaceParticipantCountResponse>) {
        apiService.getSpaceParticipantCount(spaceId).enqueue(callback)
    }

    fun joinRoom(room: Room, ticket: RoomTicket, participant: Participant, callback: ApiCallback<Void>) {
        val body = JoinRoomRequestData(participantId = participant.id, ticket = ticket.value)
        // The !! on spaceId and id throws NullPointerException before anything is enqueued if
        // either is null, so in that case the callback is never called and the caller gets the
        // exception instead.
        apiService.joinRoom(room.spaceId!!, room.id!!, body).enqueue(callback)
    }

    fun getCurrentCall(spaceId: String, roomId: String, callback: ApiCallback<CallInfo>) {
        apiService.getCurrentCall(spaceId, roomId).enqueue(callback)
    }

    /**
     * Takes the same space and room ids as getCurrentCall but hits a separate endpoint whose
     * response parses into RelatedCallInfo.
     */
    fun getCurrentCallRelatedData(spaceId: String, roomId: String, callback: ApiCallback<RelatedCallInfo>) {
        apiService.getCurrentCallRelatedData(spaceId, roomId).enqueue(callback)
    }

    fun getCurrentTariffPlan(spaceId: String, callback: ApiCallback<TariffPlan>) {
        apiService.getCurrentTariffPlan(spaceId).enqueue(callback)
    }

    fun sendReaction(
        spaceId: String,
        roomId: String,
        peerId: String,
        reactionType: ReactionType,
        callback: ApiCallback<Unit>
    ) {
        // Space and room ids go in the path; the reaction type and the target peer id travel
        // together in the body.
        apiService.sendReaction(spaceId, roomId, SendReactionRequestData(reactionType, peerId)).enqueue(callback)
    }

    private companion object {
        // The same client as AuthRepository's password sign-in
        const val CLIENT_ID = "YOUR_CLIENT_ID"
        const val CLIENT_SECRET = "YOUR_CLIENT_SECRET"
        /**
         * Sent as grantType: getGuestToken uses the client-credentials value and refreshToken the
         * refresh-token value.
         */
        const val GRANT_TYPE_CLIENT_CREDENTIALS = "client_credentials"
        const val GRANT_TYPE_REFRESH_TOKEN = "refresh_token"
    }
}

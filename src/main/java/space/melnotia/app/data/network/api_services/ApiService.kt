/*
 * Describes the main REST API for Retrofit: users, spaces, rooms, calls, recordings, chat tokens,
 * tariff plans and authentication. Each method returns an unexecuted Call that the caller must
 * execute or enqueue. Retrofit builds each request from the annotations and resolves these paths,
 * which have no leading slash, relative to the base URL. Path placeholders are replaced by
 * URL-encoded argument values. Request bodies are serialized by whatever converter the Retrofit
 * instance is given.
 */
package space.melnotia.app.data.network.api_services

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import space.melnotia.app.data.entities.auth.TokenData
import space.melnotia.app.data.entities.room.Participant
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.room.call.CallInfo
import space.melnotia.app.data.entities.room.call.RelatedCallInfo
import space.melnotia.app.data.entities.room.record.RoomRecordData
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.static_info.Permission
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.data.entities.user.User
import space.melnotia.app.data.network.entities.request.CreateSpaceRequest
import space.melnotia.app.data.network.entities.request.GetTokenRequest
import space.melnotia.app.data.network.entities.request.JoinRoomRequestData
import space.melnotia.app.data.network.entities.request.JoinWaitingRoomRequestData
import space.melnotia.app.data.network.entities.request.ParticipantAuthenticationRequestData
import space.melnotia.app.data.network.entities.request.ParticipantCreationData
import space.melnotia.app.data.network.entities.request.RemoveUserRequest
import space.melnotia.app.data.network.entities.request.RequestPasswordRecoveryData
import space.melnotia.app.data.network.entities.request.RoomJoinSettings
import space.melnotia.app.data.network.entities.request.RoomRequestData
import space.melnotia.app.data.network.entities.request.SendReactionRequestData
import space.melnotia.app.data.network.entities.request.SignUpRequest
import space.melnotia.app.data.network.entities.request.UpdateChatUserRequest
import space.melnotia.app.data.network.entities.request.UpdateUserRequest
import space.melnotia.app.data.network.entities.response.auth.ParticipantAuthenticationDataResponse
import space.melnotia.app.data.network.entities.response.auth.WaitingRoomAuthenticationDataResponse
import space.melnotia.app.data.network.entities.response.chat.ChatUserTokenResponse
import space.melnotia.app.data.network.entities.response.sign_up.SignUpResponse
import space.melnotia.app.data.network.entities.response.spaces.SpaceCreationResponse
import space.melnotia.app.data.network.entities.response.spaces.SpaceParticipantCountResponse
import space.melnotia.app.data.network.entities.response.spaces.SpaceRoomsResponse
import space.melnotia.app.data.network.entities.response.spaces.SpacesResponse

interface ApiService {

    /**
     * Addresses the current user through the literal me segment, so no id is passed.
     */
    @GET("v1/users/me")
    fun getUser(): Call<User>

    @GET("v1/spaces")
    fun getUserSpaces(): Call<SpacesResponse>

    /**
     * Creates a space from the request body and parses the reply as SpaceCreationResponse rather
     * than as a Space.
     */
    @POST("v1/spaces")
    fun createSpace(@Body body: CreateSpaceRequest): Call<SpaceCreationResponse>

    @GET("v1/spaces/{spaceId}")
    fun getSpace(@Path("spaceId") spaceId: String): Call<Space>

    /**
     * Needs both the space id and the invite id; the reply is parsed as a Space.
     */
    @POST("v1/spaces/{spaceId}/invites/{inviteId}/activate")
    fun activateInvite(@Path("spaceId") spaceId: String, @Path("inviteId") inviteId: String): Call<Space>

    // Retrofit's @DELETE does not allow a request body
    @HTTP(method = "DELETE", hasBody = true, path = "v1/users/{userId}")
    fun removeUser(@Path("userId") userId: String,
                   @Body body: RemoveUserRequest): Call<Unit>


    /**
     * Reads the space statistics endpoint into SpaceParticipantCountResponse.
     */
    @GET("v1/spaces/{spaceId}/statistics")
    fun getSpaceParticipantCount(@Path("spaceId")
                                 spaceId: String): Call<SpaceParticipantCountResponse>

    @GET("v1/static/permissions")
    fun getPermissions(): Call<Permission>

    /**
     * Looks a room up by space id and room id, while getRoomByAlias below needs only the alias,
     * with no space id in its path.
     */
    @GET("v1/spaces/{spaceId}/rooms/{roomId}")
    fun getRoomById(@Path("spaceId") spaceId: String, @Path("roomId") roomId: String): Call<Room>

    @GET("v1/spaces/room-by-alias/{alias}")
    fun getRoomByAlias(@Path("alias") alias: String): Call<Room>

    @GET("v1/spaces/{SPACE_ID}/rooms")
    fun getSpaceRooms(@Path("SPACE_ID") spaceId: String): Call<SpaceRoomsResponse>

    @POST("v1/spaces/{spaceId}/rooms")
    fun createRoom(@Path("spaceId") spaceId: String, @Body body: RoomRequestData): Call<Room>

    /**
     * Takes the same RoomRequestData body as createRoom, but sends it with PUT on the room's own
     * path and gets no room back.
     */
    @PUT("v1/spaces/{spaceId}/rooms/{roomId}")
    fun updateRoomInfo(@Path("spaceId") spaceId: String,
                       @Path("roomId") roomId: String,
                       @Body body: RoomRequestData): Call<Unit>

    @DELETE("v1/spaces/{spaceId}/rooms/{roomId}")
    fun deleteRoom(@Path("spaceId") spaceId: String,
                   @Path("roomId") roomId: String): Call<Unit>

    /**
     * Call<Void> differs from the Unit used elsewhere; either way, the response body is not read
     * into an object.
     */
    @POST("v1/spaces/{spaceId}/rooms/{roomId}/join")
    fun joinRoom(@Path("spaceId") spaceId: String,
                 @Path("roomId") roomId: String,
                 @Body body: JoinRoomRequestData): Call<Void>

    /**
     * Joining the waiting room returns authentication data, whereas joinRoom returns nothing.
     */
    @POST("v1/spaces/{spaceId}/rooms/{roomId}/waitroom/join")
    fun joinWaitingRoom(@Path("spaceId") spaceId: String,
                        @Path("roomId") roomId: String,
                        @Body body: JoinWaitingRoomRequestData):
            Call<WaitingRoomAuthenticationDataResponse>

    /**
     * Replaces the room's join-settings fields and parses the reply as a Room.
     */
    @PUT("v1/spaces/{spaceId}/rooms/{roomId}/join-settings/fields")
    fun updateRoomJoinSettings(@Path("spaceId") spaceId: String,
                               @Path("roomId") roomId: String,
                               @Body body: RoomJoinSettings): Call<Room>


    @GET("v1/spaces/{space_id}/rooms/{room_id}/active-call")
    fun getCurrentCall(@Path("space_id") spaceId: String,
                       @Path("room_id") roomId: String): Call<CallInfo>

    /**
     * Fetches the room's call-related data as RelatedCallInfo, separately from the active call
     * above.
     */
    @GET("v1/spaces/{space_id}/rooms/{room_id}/calls/data")
    fun getCurrentCallRelatedData(@Path("space_id") spaceId: String,
                                  @Path("room_id") roomId: String):
            Call<RelatedCallInfo>


    /**
     * Uses upper-case SPACE_ID like getSpaceRooms, while the next method spells the same value
     * spaceId.
     */
    @POST("v1/spaces/{SPACE_ID}/participants")
    fun createParticipantInSpace(@Path("SPACE_ID") spaceId: String,
                                 @Body body: ParticipantCreationData): Call<Participant>

    /**
     * Requests a signaling token for one participant via POST and carries extra request data in
     * the body.
     */
    @POST("v1/spaces/{spaceId}/participants/{participantId}/signaling-token")
    fun getParticipantAuthenticationData(@Path("spaceId") spaceId: String,
                                         @Path("participantId") participantId: String,
                                         @Body body: ParticipantAuthenticationRequestData):
            Call<ParticipantAuthenticationDataResponse>

    /**
     * The four recording controls share one path pattern and differ only in the last segment:
     * pause, resume, start or stop. None of them sends a body or returns data.
     */
    @POST("v1/spaces/{space_id}/rooms/{room_id}/records/pause")
    fun pauseRoomRecording(@Path("space_id") spaceId: String,
                           @Path("room_id") roomId: String): Call<Unit>

    @POST("v1/spaces/{space_id}/rooms/{room_id}/records/resume")
    fun resumeRoomRecording(@Path("space_id") spaceId: String,
                            @Path("room_id") roomId: String): Call<Unit>

    @POST("v1/spaces/{space_id}/rooms/{room_id}/records/start")
    fun startRoomRecording(@Path("space_id") spaceId: String,
                           @Path("room_id") roomId: String): Call<Unit>

    @POST("v1/spaces/{space_id}/rooms/{room_id}/records/stop")
    fun stopRoomRecording(@Path("space_id") spaceId: String,
                          @Path("room_id") roomId: String): Call<Unit>

    /**
     * Reads the room's current record into RoomRecordData.
     */
    @GET("v1/spaces/{space_id}/rooms/{room_id}/records/current")
    fun getRoomRecordState(@Path("space_id") spaceId: String,
                           @Path("room_id") roomId: String): Call<RoomRecordData>

    /**
     * Uses upper-case SPACE_ID and ROOM_ID placeholders again; the reaction itself travels in the
     * body.
     */
    @POST("v1/spaces/{SPACE_ID}/rooms/{ROOM_ID}/reactions")
    fun sendReaction(@Path("SPACE_ID") spaceId: String,
                     @Path("ROOM_ID") roomId: String,
                     @Body body: SendReactionRequestData): Call<Unit>

    @POST("v1/spaces/{space_id}/rooms/{room_id}/finish-call")
    fun finishCall(@Path("space_id") spaceId: String,
                   @Path("room_id") roomId: String): Call<Unit>

    /**
     * Besides the chat_token path value, five query parameters are appended to the URL in
     * declaration order, each URL-encoded. All five are non-null Strings, so Retrofit never drops
     * any of them.
     */
    @GET("v1/users/me/chat-token/{chat_token}")
    fun getChatUserToken(@Path("chat_token") spaceChatToken: String,
                         @Query("userId") userId: String,
                         @Query("spaceId") spaceId: String,
                         @Query("roomId") roomId: String,
                         @Query("username") username: String,
                         @Query("clientUniqueId") clientUniqueId: String):
            Call<ChatUserTokenResponse>

    /**
     * Shares the chat_token path with getChatUserToken, but sends its data with PUT as a JSON body
     * instead of as query parameters.
     */
    @PUT("v1/users/me/update-chat-user/{chat_token}")
    fun updateChatUser(
        @Path("chat_token") spaceChatToken: String,
        @Body requestData: UpdateChatUserRequest
    ): Call<Unit>

    /**
     * Uses the same v1/users/me path as getUser, but with PUT and a body.
     */
    @PUT("v1/users/me")
    fun updateUser(@Body body: UpdateUserRequest): Call<Unit>

    /**
     * The space is selected by a query parameter, for example v1/plans/current?spaceId=abc.
     */
    @GET("v1/plans/current")
    fun getCurrentTariffPlan(@Query("spaceId") spaceId: String): Call<TariffPlan>


    /**
     * Creates an account by POSTing a SignUpRequest to the users collection.
     */
    @POST("v1/users")
    fun signUp(@Body signupRequest: SignUpRequest): Call<SignUpResponse>

    /**
     * getToken and signOut share v1/auth/token and differ only by method. POST with a
     * GetTokenRequest body yields TokenData, while DELETE sends no body and gets Unit back.
     */
    @POST("v1/auth/token")
    fun getToken(@Body getTokenRequest: GetTokenRequest): Call<TokenData>

    @DELETE("v1/auth/token")
    fun signOut(): Call<Unit>

    /**
     * Posts the recovery request data; the Unit response carries no data.
     */
    @POST("v1/users/me/request-change-password")
    fun requestPasswordRecovery(@Body requestData: RequestPasswordRecoveryData): Call<Unit>
}

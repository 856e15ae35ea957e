/*
 * Keeps the signed-in user in step across the app: the server, the local UserKeyValueStorage and
 * the analytics, remote-config and CarrotQuest services. Sign-up, sign-in and room creation are
 * suspend functions that return ExecutionResult, while loading the user and signing out go through
 * API callbacks. Each successful user load first writes the user to storage, then passes it to
 * AnalyticsManager, LaunchDarkly and CarrotQuest. Signed-in and temporary-user flows also launch a
 * push-token sync. Every sign-out path runs removeUserData, clears visual effects and drops the
 * auth tokens, in that order.
 */
package space.melnotia.app.mvp.models.user

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import space.melnotia.app.R
import space.melnotia.app.analytics.entities.media.LastCallRejoinInfo
import space.melnotia.app.analytics.managers.AnalyticsManager
import space.melnotia.app.application.AppNotificationsManager
import space.melnotia.app.data.database.UserKeyValueStorage
import space.melnotia.app.data.entities.auth.TokenData
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.room.RoomInfo
import space.melnotia.app.data.entities.room.RoomType
import space.melnotia.app.data.entities.room.link.RoomLinkJWTPayload
import space.melnotia.app.data.entities.sign_up.AdditionalTargetUse
import space.melnotia.app.data.entities.sign_up.TargetUse
import space.melnotia.app.data.entities.user.User
import space.melnotia.app.data.entities.user.UserAuthorizationType
import space.melnotia.app.data.network.ApiGateway
import space.melnotia.app.data.network.callbacks.ApiCallback
import space.melnotia.app.data.network.entities.response.ApiErrorResponse
import space.melnotia.app.data.repositories.auth.AuthRepository
import space.melnotia.app.data.repositories.push_token.PushTokenRepository
import space.melnotia.app.data.repositories.remote_config.LaunchDarklyConfigRepository
import space.melnotia.app.data.repositories.space.SpacesRepository
import space.melnotia.app.data.repositories.user.UserRepository
import space.melnotia.app.data.repositories.visual_effects.VisualEffectsRepository
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.mvp.models.auth.AuthModel
import space.melnotia.app.mvp.models.base.SimpleCallback
import space.melnotia.app.utils.CarrotQuestManager
import space.melnotia.utils.JWT
import space.melnotia.utils.resources.ResourcesUtils

class UserModelProd(
    private val apiGateway: ApiGateway,
    private val authModel: AuthModel,
    private val visualEffectsRepository: VisualEffectsRepository,
    private val userRepository: UserRepository,
    private val authRepository: AuthRepository,
    private val spacesRepository: SpacesRepository,
    internal val launchDarklyConfigRepository: LaunchDarklyConfigRepository,
    private val pushTokenRepository: PushTokenRepository,
) : UserModel {

    /**
     * Passes every argument to the repository unchanged, nulls included, and returns its result as
     * is.
     */
    override suspend fun updateUser(
        userName: String?,
        targetUse: TargetUse?,
        referralCode: String?,
        additionalTargetUses: List<AdditionalTargetUse>?,
        customAdditionalTargetUse: String?,
    ): ExecutionResult<Unit> {
        return userRepository.updateUser(
            userName,
            targetUse,
            referralCode,
            additionalTargetUses,
            customAdditionalTargetUse
        )
    }

    override fun isCachedUserNameCorrect(): Boolean {
        val cachedUser = getCachedUser() ?: return true
        val userEmail = cachedUser.email ?: return true
        val username = cachedUser.username ?: return true
        return userEmail != username
    }

    override suspend fun signUp(
        phone: String,
        email: String,
        password: String,
        isEmailSubscription: Boolean
    ): ExecutionResult<Unit> {
        // The repository's success payload is used only for the CarrotQuest sign-up call.
        // isEmailSubscription goes nowhere else, and callers only get Unit.
        val result = userRepository.signUp(phone, email, password)
        return when (result) {
            is ExecutionResult.Error -> result
            is ExecutionResult.Success -> {
                CarrotQuestManager.signUp(result.data, email, phone, isEmailSubscription)
                ExecutionResult.Success(Unit)
            }
        }
    }

    override suspend fun signIn(
        email: String,
        password: String
    ): ExecutionResult<Unit> {
        // A sign-in error is returned unchanged. On success, the overall result becomes the result
        // of loading the user, so a failed user load fails sign-in too.
        val result = authRepository.signIn(email, password)
        return when (result) {
            is ExecutionResult.Error -> result
            is ExecutionResult.Success -> loadUserAfterSignIn()
        }
    }

    /**
     * Creates a default space with a localized name, then a lesson room inside it. An error from
     * creating the space is returned before any room is attempted.
     */
    override suspend fun createRoomsForSignedUpUser(): ExecutionResult<Unit> {
        val spaceName = ResourcesUtils.getString(R.string.signed_up_group_name)
        val spaceResult = spacesRepository.createSpace(spaceName)
        when (spaceResult) {
            is ExecutionResult.Error -> return spaceResult
            is ExecutionResult.Success -> {
                // A successful call with no space id ends here as success, without updating the
                // CarrotQuest space URL or creating the lesson room.
                val spaceId = spaceResult.data ?: return ExecutionResult.Success(Unit)
                CarrotQuestManager.updateSpaceUrl(spaceId)
                return createLessonRoom(spaceId)
            }
        }
    }

    override suspend fun requestPasswordRecovery(email: String): ExecutionResult<Unit> {
        return userRepository.requestPasswordRecovery(email)
    }

    override fun getDefaultRoom(): Room? {
        return userRepository.getDefaultRoom()
    }

    override fun saveDefaultRoom(room: Room?) {
        userRepository.saveDefaultRoom(room)
    }

    /**
     * Reads only local storage; the server is not contacted.
     */
    override fun getCachedUser(): User? {
        return UserKeyValueStorage.getUser()
    }

    override fun getCachedRoomUser(): User? {
        return UserKeyValueStorage.getRoomUser()
    }

    override fun saveCachedRoomUser(data: User?) {
        UserKeyValueStorage.saveRoomUser(data)
    }

    override fun getUserAuthorizationType(): UserAuthorizationType {
        return UserKeyValueStorage.getUserAuthorizationType()
    }

    override fun getExternalUserId(): String? {
        return UserKeyValueStorage.getExternalUserId()
    }

    /**
     * The authorization type is reset to NOT_AUTHORIZED rather than null. Analytics, LaunchDarkly,
     * notifications, CarrotQuest and the push token are updated only after storage is cleared.
     * Auth tokens and visual effects are not touched here; the sign-out callers clear those
     * separately.
     */
    override fun removeUserData() {
        UserKeyValueStorage.saveUser(null)
        UserKeyValueStorage.saveExternalUserId(null)
        UserKeyValueStorage.saveLastVisitedSpaceId(null)
        UserKeyValueStorage.saveUserAuthorizationType(UserAuthorizationType.NOT_AUTHORIZED)
        UserKeyValueStorage.saveDefaultRoom(null)
        AnalyticsManager.updateUserId()
        launchDarklyConfigRepository.updateUser(null)
        AppNotificationsManager.cancelAllAppNotifications()
        CarrotQuestManager.logout()
        pushTokenRepository.clearPushToken()
    }

    /**
     * The user returned by the server is stored before the external services and the caller are
     * notified, so they all see the same cached user.
     */
    override fun loadUser(callback: UserModel.GetUserCallback) {
        apiGateway.getUser(object : ApiCallback<User>() {

            override fun onSuccess(data: User?) {
                UserKeyValueStorage.saveUser(data)
                CarrotQuestManager.updateUserData(data)
                AnalyticsManager.updateUserId()
                launchDarklyConfigRepository.updateUser(data)
                // The payload is asserted non-null only after it has already been stored and sent
                // to the services above.
                callback.onSuccess(data!!)
            }

            override fun onError(errorResponse: ApiErrorResponse) {
                callback.onError(errorResponse.message)
            }
        })
    }

    override fun loadTempUser(
        predefinedUser: User,
        callback: UserModel.GetUserCallback
    ) {
        apiGateway.getUser(object : ApiCallback<User>() {

            // Merges field by field. A predefined username "Guest" over a loaded "bob" gives
            // "Guest", and a null predefined email keeps the loaded one. A null response leaves
            // user null.
            override fun onSuccess(data: User?) {
                // Predefined values take priority over the loaded ones
                val user = data?.copy(
                    username = predefinedUser.username ?: data.username,
                    email = predefinedUser.email ?: data.email,
                    phone = predefinedUser.phone ?: data.phone
                )
                // The merged user is stored both as the main cached user and as the room user.
                UserKeyValueStorage.saveUser(user)
                UserKeyValueStorage.saveRoomUser(user)
                AnalyticsManager.updateUserId()
                launchDarklyConfigRepository.updateUser(user)
                CarrotQuestManager.signIn(user)
                updatePushTokenIfNeed()
                callback.onSuccess(user!!)
            }

            override fun onError(errorResponse: ApiErrorResponse) {
                callback.onError(errorResponse.message)
            }
        })
    }

    /**
     * The guest authorization type is stored only after authModel reports success. On error, the
     * stored type is left as it was.
     */
    override fun signInAsGuest(callback: SimpleCallback) {
        authModel.signInAsGuest(object : SimpleCallback {

            override fun onSuccess() {
                UserKeyValueStorage.saveUserAuthorizationType(UserAuthorizationType.AUTHORIZED_AS_GUEST)
                callback.onSuccess()
            }

            override fun onError(error: String) {
                callback.onError(error)
            }
        })
    }

    /**
     * The tokens and the temp authorization type are saved before parsing, so they stay in place
     * even when no token can be parsed below.
     */
    override fun signInAsTempUser(tokenData: TokenData) {
        authModel.signInAsTempUser(tokenData)
        UserKeyValueStorage.saveUserAuthorizationType(UserAuthorizationType.AUTHORIZED_AS_TEMP)
        // The access token is preferred over the refresh token. If both are null, the method
        // returns and leaves any earlier external user id stored.
        val tokenForSaveParsing = tokenData.accessToken ?: tokenData.refreshToken ?: return
        // An IllegalArgumentException from JWT parsing results in null being saved, which
        // overwrites an earlier id. Other exceptions propagate to the caller.
        val externalUserId = try {
            val jwt = JWT(tokenForSaveParsing)
            val jwtPayload = jwt.parsePayload(RoomLinkJWTPayload::class.java)
            jwtPayload.externalUserId
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            null
        }
        UserKeyValueStorage.saveExternalUserId(externalUserId)
    }

    /**
     * Clears only local state; unlike signOut, no API request is made.
     */
    override fun signOutOfTempUser() {
        removeUserData()
        visualEffectsRepository.clearVisualEffects()
        authModel.removeTokenData()
    }

    /**
     * Local data is cleared only once the server confirms sign-out. On an API error, the user
     * stays signed in locally.
     */
    override fun signOut(callback: SimpleCallback) {
        apiGateway.signOut(callback.getSignOutApiCallback())
    }

    override fun removeUser(
        userId: String,
        password: String,
        callback: SimpleCallback
    ) {
        // Shares the sign-out callback, so a successful account removal clears local state the
        // same way.
        apiGateway.removeUser(userId, password, callback.getSignOutApiCallback())
    }

    /**
     * The no-argument onSuccess() and the String onError call resolve to the SimpleCallback
     * receiver, because their parameter types differ from ApiCallback's own overrides.
     */
    private fun SimpleCallback.getSignOutApiCallback(): ApiCallback<Unit> {
        return object : ApiCallback<Unit>() {

            override fun onSuccess(data: Unit?) {
                removeUserData()
                visualEffectsRepository.clearVisualEffects()
                authModel.removeTokenData()
                onSuccess()
            }

            override fun onError(errorResponse: ApiErrorResponse) {
                onError(errorResponse.message)
            }
        }
    }

    /**
     * The repository loads the user. Here, only CarrotQuest is informed and the push-token sync is
     * started, which is not awaited.
     */
    private suspend fun loadUserAfterSignIn(): ExecutionResult<Unit> {
        val result = userRepository.loadUserAfterSignIn()
        when (result) {
            is ExecutionResult.Error -> return result
            is ExecutionResult.Success -> {
                CarrotQuestManager.signIn(result.data)
                updatePushTokenIfNeed()
                return ExecutionResult.Success(Unit)
            }
        }
    }

    /**
     * Returns null when no call id is stored. A missing rejoin count defaults to 0.
     */
    override fun getLastCallRejoinInfo(): LastCallRejoinInfo? {
        val callId = UserKeyValueStorage.getLastParticipatedCallId() ?: return null
        val callRejoinCount = UserKeyValueStorage.getLastCallRejoinCount() ?: 0
        return LastCallRejoinInfo(callId, callRejoinCount)
    }

    override fun saveLastCallRejoinInfo(lastCallRejoinInfo: LastCallRejoinInfo) {
        // The call id and the rejoin count are stored as two separate keys; getLastCallRejoinInfo
        // reads them back together.
        UserKeyValueStorage.saveLastParticipatedCallId(lastCallRejoinInfo.callId)
        UserKeyValueStorage.saveLastCallRejoinCount(lastCallRejoinInfo.rejoinCount)
    }

    /**
     * The created room's data is discarded; only success or the error is reported.
     */
    private suspend fun createLessonRoom(spaceId: String): ExecutionResult<Unit> {
        val roomName = ResourcesUtils.getString(R.string.signed_up_lesson_room_name)
        val roomInfo = RoomInfo(spaceId, roomName, RoomType.LESSON)
        // Errors from creating the room are passed to createRoomsForSignedUpUser's caller
        // unchanged.
        return when (val result = spacesRepository.createRoom(roomInfo)) {
            is ExecutionResult.Success -> ExecutionResult.Success(Unit)
            is ExecutionResult.Error -> result
        }
    }

    /**
     * Each call launches on a new MainScope and returns immediately, so callers cannot await or
     * cancel the sync.
     */
    internal fun updatePushTokenIfNeed() {
        MainScope().launch {
            val pushToken = pushTokenRepository.getPushToken()
            // A stored non-empty token is resent to CarrotQuest without asking Firebase for a new
            // one.
            if (!pushToken.isNullOrEmpty()) {
                CarrotQuestManager.updatePushToken(pushToken)
                return@launch
            }
            // A Firebase error or a null token ends the sync silently, with nothing saved.
            val freshPushToken =
                when (val result = pushTokenRepository.requestFirebaseToken()) {
                    is ExecutionResult.Success -> result.data ?: return@launch
                    is ExecutionResult.Error -> return@launch
                }
            // The fresh token is saved before being sent, so the next call takes the stored-token
            // branch above.
            pushTokenRepository.savePushToken(freshPushToken)
            CarrotQuestManager.updatePushToken(freshPushToken)
        }
    }
}

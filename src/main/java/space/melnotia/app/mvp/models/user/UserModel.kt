/*
 * Declares the user account operations: loading and updating the profile, signing up, signing in
 * and out as a registered, temporary or guest user, password recovery and account removal. It also
 * reads and saves cached user, default room and call-rejoin data. Some operations report through
 * callbacks, while others are suspend functions that return ExecutionResult.
 */
package space.melnotia.app.mvp.models.user

import space.melnotia.app.analytics.entities.media.LastCallRejoinInfo
import space.melnotia.app.data.entities.auth.TokenData
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.sign_up.AdditionalTargetUse
import space.melnotia.app.data.entities.sign_up.TargetUse
import space.melnotia.app.data.entities.user.User
import space.melnotia.app.data.entities.user.UserAuthorizationType
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.mvp.models.base.BaseCallback
import space.melnotia.app.mvp.models.base.SimpleCallback

interface UserModel {

    /**
     * Callback type used by loadUser and loadTempUser, fixed to User.
     */
    interface GetUserCallback : BaseCallback<User>

    fun isCachedUserNameCorrect(): Boolean

    fun loadUser(callback: GetUserCallback)

    fun loadTempUser(predefinedUser: User, callback: GetUserCallback)

    /**
     * Every field defaults to null, so a caller passes only the ones it wants to send.
     */
    suspend fun updateUser(
        userName: String? = null,
        targetUse: TargetUse? = null,
        referralCode: String? = null,
        additionalTargetUses: List<AdditionalTargetUse>? = null,
        customAdditionalTargetUse: String? = null
    ): ExecutionResult<Unit>

    fun getCachedUser(): User?

    fun getCachedRoomUser(): User?

    fun getExternalUserId(): String?

    fun saveCachedRoomUser(data: User?)

    suspend fun signUp(phone: String, email: String, password: String, isEmailSubscription: Boolean): ExecutionResult<Unit>

    suspend fun signIn(email: String, password: String): ExecutionResult<Unit>

    /**
     * Unlike signIn, this takes ready TokenData and returns nothing.
     */
    fun signInAsTempUser(tokenData: TokenData)

    fun signInAsGuest(callback: SimpleCallback)

    fun signOut(callback: SimpleCallback)

    fun signOutOfTempUser()

    suspend fun requestPasswordRecovery(email: String): ExecutionResult<Unit>

    /**
     * Needs both the user id and the password, and reports completion through the callback.
     */
    fun removeUser(userId: String, password: String, callback: SimpleCallback)

    fun removeUserData()

    fun getDefaultRoom(): Room?

    fun saveDefaultRoom(room: Room?)

    fun getUserAuthorizationType(): UserAuthorizationType?

    fun getLastCallRejoinInfo(): LastCallRejoinInfo?

    fun saveLastCallRejoinInfo(lastCallRejoinInfo: LastCallRejoinInfo)

    suspend fun createRoomsForSignedUpUser(): ExecutionResult<Unit>

}

/*
 * Wraps the account endpoints (profile update, sign-up, user load after sign-in and password
 * recovery) as suspend calls returning ExecutionResult. Each call suspends until its ApiCallback
 * reports back. Failures carry the server message and, for the form-style calls, per-field
 * messages built by createErrorData. Successful profile updates and sign-in loads write into
 * UserKeyValueStorage, and the default room is read and written there with no network call.
 */
package space.melnotia.app.data.repositories.user

import io.appmetrica.analytics.AppMetrica
import kotlinx.coroutines.suspendCancellableCoroutine
import space.melnotia.app.R
import space.melnotia.app.analytics.managers.AnalyticsManager
import space.melnotia.app.application.App
import space.melnotia.app.data.database.UserKeyValueStorage
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.sign_up.AdditionalTargetUse
import space.melnotia.app.data.entities.sign_up.TargetUse
import space.melnotia.app.data.entities.user.User
import space.melnotia.app.data.entities.user.UserAuthorizationType
import space.melnotia.app.data.network.api_services.ApiService
import space.melnotia.app.data.network.api_services.LaunchDarklyConfigService
import space.melnotia.app.data.network.callbacks.ApiCallback
import space.melnotia.app.data.network.entities.request.RequestPasswordRecoveryData
import space.melnotia.app.data.network.entities.request.SignUpRequest
import space.melnotia.app.data.network.entities.request.UpdateUserRequest
import space.melnotia.app.data.network.entities.response.ApiErrorResponse
import space.melnotia.app.data.network.entities.response.sign_up.SignUpResponse
import space.melnotia.app.domain.results.ErrorData
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.extensions.coroutines.resumeIfActive
import space.melnotia.utils.PhoneUtils
import space.melnotia.utils.resources.ResourcesUtils

class UserRepository(private val apiService: ApiService) {

    // Public functions

    suspend fun updateUser(
        userName: String?,
        targetUse: TargetUse?,
        referralCode: String?,
        additionalTargetUses: List<AdditionalTargetUse>?,
        customAdditionalTargetUse: String?
    ): ExecutionResult<Unit> {
        // Enums go to the server as lowercased constant names, so a constant FOO_BAR is sent as
        // "foo_bar". This holds for targetUse and for each additional use in activityTypes, while
        // null arguments stay null in the request.
        return suspendCancellableCoroutine { continuation ->
            val updateUserRequest = UpdateUserRequest(
                username = userName,
                targetUse = targetUse?.name?.lowercase(),
                referralCode = referralCode,
                activityTypes = additionalTargetUses?.map {
                    it.name.lowercase()
                },
                customActivityType = customAdditionalTargetUse
            )
            apiService.updateUser(updateUserRequest).enqueue(object : ApiCallback<Unit>() {
                override fun onSuccess(data: Unit?) {
                    // The local copies are patched only when a new name was sent: the stored user
                    // and the room user each get the new username and keep their other fields. If
                    // no user is stored, the copy is skipped and null is handed to save.
                    userName?.let {
                        UserKeyValueStorage.saveUser(UserKeyValueStorage.getUser()?.copy(username = it))
                        UserKeyValueStorage.saveRoomUser(UserKeyValueStorage.getRoomUser()?.copy(username = it))
                    }
                    continuation.resumeIfActive(ExecutionResult.Success(Unit))
                }

                // errorData splits the server's field errors per input through createErrorData.
                override fun onError(errorResponse: ApiErrorResponse) {
                    continuation.resumeIfActive(
                        ExecutionResult.Error(
                            message = errorResponse.message,
                            errorData = createErrorData(errorResponse)
                        )
                    )
                }
            })
        }
    }

    suspend fun signUp(
        phone: String?,
        email: String?,
        password: String?
    ): ExecutionResult<String> {
        return suspendCancellableCoroutine { continuation ->
            val appMetricaDeviceId = AppMetrica.getDeviceId(App.context)
            // The AppMetrica device id goes into meta only when one is available; a null id leaves
            // meta null rather than an empty map.
            val extraParams = appMetricaDeviceId?.let {
                mapOf("appMetricaDeviceId" to appMetricaDeviceId)
            }
            val formattedPhone = PhoneUtils.clearPhoneFormatting(phone)
            // The email is sent both as email and as username, and the phone is sent with its
            // formatting cleared.
            apiService.signUp(
                SignUpRequest(
                    email = email,
                    password = password,
                    username = email,
                    phone = formattedPhone,
                    meta = extraParams
                )
            ).enqueue(object : ApiCallback<SignUpResponse>() {
                override fun onSuccess(data: SignUpResponse?) {
                    // Resolves to the new user id, or to an empty string when the response or its
                    // userId is null.
                    continuation.resumeIfActive(ExecutionResult.Success(data?.userId ?: ""))
                }

                override fun onError(errorResponse: ApiErrorResponse) {
                    var errorData = createErrorData(errorResponse)
                    // For the already_registered code, the email field message is replaced with
                    // the local error_email_already_in_use text whatever the server sent. All
                    // other fields keep their server values.
                    if(errorResponse.errorCode == "already_registered") {
                        errorData = errorData.copy(
                            email = ResourcesUtils.getString(R.string.error_email_already_in_use)
                        )
                    }
                    continuation.resumeIfActive(
                        ExecutionResult.Error(
                            message = errorResponse.message,
                            errorData = errorData
                        )
                    )
                }
            })
        }
    }

    suspend fun loadUserAfterSignIn(): ExecutionResult<User> {
        return suspendCancellableCoroutine { continuation ->
            apiService.getUser().enqueue(object : ApiCallback<User>() {
                override fun onSuccess(data: User?) {
                    // Records a regular sign-in. The same user is stored in both the user and
                    // room-user slots, any external user id is cleared, and the
                    // regular-authorization flag and type are set. Analytics and LaunchDarkly are
                    // then refreshed from the new data. All of this runs before the continuation
                    // resumes, so the caller sees storage already updated. A null data is stored
                    // and passed on as is.
                    val type = UserAuthorizationType.AUTHORIZED_AS_REGULAR
                    UserKeyValueStorage.saveUser(data)
                    UserKeyValueStorage.saveRoomUser(data)
                    UserKeyValueStorage.saveExternalUserId(null)
                    UserKeyValueStorage.saveIsUserAuthorizeAsRegularHappened(true)
                    UserKeyValueStorage.saveUserAuthorizationType(type)
                    AnalyticsManager.updateUserId()
                    LaunchDarklyConfigService.update(data)
                    // The cast lets a null User through as Success, which matches what was just
                    // stored.
                    continuation.resumeIfActive(ExecutionResult.Success(data) as ExecutionResult<User>)
                }

                override fun onError(errorResponse: ApiErrorResponse) {
                    continuation.resumeIfActive(
                        ExecutionResult.Error(errorResponse.message)
                    )
                }
            })
        }
    }

    /**
     * Errors go through createErrorData as in updateUser, so an email problem comes back in
     * errorData.email.
     */
    suspend fun requestPasswordRecovery(email: String?): ExecutionResult<Unit> {
        return suspendCancellableCoroutine { continuation ->
            apiService.requestPasswordRecovery(RequestPasswordRecoveryData(email)).enqueue(object : ApiCallback<Unit>() {
                override fun onSuccess(data: Unit?) {
                    continuation.resumeIfActive(ExecutionResult.Success(Unit))
                }
                override fun onError(errorResponse: ApiErrorResponse) {
                    continuation.resumeIfActive(
                        ExecutionResult.Error(
                            message = errorResponse.message,
                            errorData = createErrorData(errorResponse)
                        )
                    )
                }
            })
        }
    }

    /**
     * Reads the stored default room only; there is no network request.
     */
    fun getDefaultRoom(): Room? {
        return UserKeyValueStorage.getDefaultRoom()
    }

    fun saveDefaultRoom(room: Room?) {
        UserKeyValueStorage.saveDefaultRoom(room)
    }

    // Private functions

    private fun createErrorData(errorResponse: ApiErrorResponse): ErrorData {
        // Takes known keys from the server's errors map, and a missing key leaves that field null.
        // The server key username maps to ErrorData.name. Each present value must be a String for
        // its cast to succeed.
        val referralCodeError = errorResponse.errors["referralCode"] as String?
        val userNameError = errorResponse.errors["username"] as String?
        val userTargetError = errorResponse.errors["targetUse"] as String?
        val emailError = errorResponse.errors["email"] as String?
        val passwordError = errorResponse.errors["password"] as String?
        val phoneError = errorResponse.errors["phone"] as String?

        return ErrorData(
            name = userNameError,
            targetUse = userTargetError,
            referralCode = referralCodeError,
            email = emailError,
            password = passwordError,
            phone = phoneError,
        )
    }
}

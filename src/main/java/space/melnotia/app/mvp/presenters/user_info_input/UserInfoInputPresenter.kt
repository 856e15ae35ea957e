/*
 * Runs the form a user fills in before joining a room. It loads the room by alias, works out from
 * the room's join settings which email and phone fields to show and which are required, and
 * prefills the form from cached user data. On continue it validates the fields, caches the result
 * as the room user and hands it to media settings. Control runs onFirstViewAttach → loadRoom →
 * showInputFields → loadRoomUser, and loadRoomUser may skip the form entirely. The text fields
 * live here rather than in the view, so they survive view reattachment.
 */
package space.melnotia.app.mvp.presenters.user_info_input

import android.util.Patterns
import kotlinx.coroutines.launch
import moxy.presenterScope
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.room.RoomJoinSettingsField
import space.melnotia.app.data.entities.room.input_form.RoomInputFormSettingsOption
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.data.entities.user.User
import space.melnotia.app.data.entities.user.UserAuthorizationType
import space.melnotia.app.data.extensions.canSkipJoinFormInputsOrDefault
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.mvp.models.spaces.SpacesModel
import space.melnotia.app.mvp.models.static_info.StaticInfoModel
import space.melnotia.app.mvp.models.user.UserModel
import space.melnotia.app.mvp.presenters.BasePresenter
import space.melnotia.app.mvp.views.user_info_input.UserInfoInputView
import space.melnotia.app.ui.data.constants.room.InputFieldErrorType
import space.melnotia.utils.PhoneUtils

class UserInfoInputPresenter(
    private val roomAlias: String,
    private val currentTariffPlan: TariffPlan?,
    private val spaceModel: SpacesModel,
    private val userModel: UserModel,
    private val staticInfoModel: StaticInfoModel,
) : BasePresenter<UserInfoInputView>() {

    /**
     * Form text kept across view recreation; attachView and loadRoomUser push it back to the view.
     */
    private var username: String? = null
    private var email: String? = null
    private var phone: String? = null
    private var room: Room? = null
    /**
     * Any of the three checks in one continue click can set this; onContinueButtonClicked clears
     * it after reading so the next click starts clean.
     */
    private var hasInputError: Boolean = false
    /**
     * Null until the room loads. It has keys only for enabled email and phone fields, and the
     * value says whether the field is required. A missing key is treated as not required.
     */
    private var isRequiredByInputField: Map<RoomInputFormSettingsOption, Boolean>? = null

    override fun onFirstViewAttach() {
        loadRoom()
    }

    override fun attachView(view: UserInfoInputView?) {
        super.attachView(view)
        // Only email and phone are re-sent on attach; username reaches the view through
        // showUsername.
        showInputFieldsText()
    }

    private fun showInputFieldsText() {
        val inputFieldsText = mapOf(
            RoomInputFormSettingsOption.EMAIL to email,
            RoomInputFormSettingsOption.PHONE to phone
        )
        viewState.showInputFieldText(inputFieldsText)
    }

    fun onRecoverFromErrorButtonClick() {
        loadRoom()
    }

    fun onUsernameChanged(username: String) {
        this.username = username.trim()
        showUsername()
    }

    fun onFieldTextChanged(option: RoomInputFormSettingsOption, updatedText: String) {
        when (option) {
            RoomInputFormSettingsOption.EMAIL -> {
                onEmailChanged(updatedText)
            }
            RoomInputFormSettingsOption.PHONE -> {
                onPhoneChanged(updatedText)
            }
            else -> return
        }
    }

    fun onContinueButtonClicked() {
        // All three checks run before the early return so every failing field shows its error at
        // once.
        showNameErrorIfHas()
        showEmailErrorIfHas()
        showPhoneErrorIfHas()
        if (hasInputError) {
            hasInputError = false
            return
        }

        val newRoomUser = getNewRoomUser()
        userModel.saveCachedRoomUser(newRoomUser)
        showMediaSettings(newRoomUser)
    }

    private fun showNameErrorIfHas() {
        val isEmpty = username.isNullOrBlank()
        // Elvis binds tighter than the comparison, so this is (length ?: 0) < 2; for example, "A"
        // gives 1 < 2.
        val isLittle = username?.length ?: 0 < 2
        val isBig = username?.length ?: 0 > 40

        // Only the first matching error is shown: a blank "  " reports empty, not too short, and
        // 41 characters reports the 40 limit.
        when {
            isEmpty -> {
                viewState.showUsernameEmptyInputError()
            }
            isLittle -> {
                viewState.showUsernameMinLengthInputError(2)
            }
            isBig -> {
                viewState.showUsernameMaxLengthInputError(40)
            }
        }

        if (isEmpty || isLittle || isBig) {
            hasInputError = true
        }
    }

    private fun showEmailErrorIfHas() {
        val isRequired = isRequiredByInputField?.get(RoomInputFormSettingsOption.EMAIL) == true
        // An empty optional email passes. An empty required email falls through to the pattern
        // check, fails, and getErrorType reports EMPTY_FIELD.
        if (email.isNullOrBlank() && !isRequired) return
        if (Patterns.EMAIL_ADDRESS.matcher(email.toString()).matches()) return

        showInputFieldError(RoomInputFormSettingsOption.EMAIL, getErrorType(email))
        hasInputError = true
    }

    private fun showPhoneErrorIfHas() {
        val isRequired = isRequiredByInputField?.get(RoomInputFormSettingsOption.PHONE) == true
        if (phone.isNullOrBlank() && !isRequired) return
        if (PhoneUtils.isPhoneValid(phone)) return

        showInputFieldError(RoomInputFormSettingsOption.PHONE, getErrorType(phone))
        hasInputError = true
    }

    private fun getErrorType(fieldText: String?): InputFieldErrorType {
        return if (fieldText.isNullOrBlank()) {
            InputFieldErrorType.EMPTY_FIELD
        } else {
            InputFieldErrorType.INVALID_VALUE
        }
    }

    private fun showInputFieldError(option: RoomInputFormSettingsOption, errorType: InputFieldErrorType) {
        viewState.showInputFieldError(option, errorType)
    }

    private fun onEmailChanged(email: String) {
        this.email = email
    }

    private fun onPhoneChanged(phone: String) {
        this.phone = phone
    }

    private fun loadRoom() {
        viewState.startContentLoading()
        // endContentLoading is called only on the path that shows the form; the error branch shows
        // the loading error instead.
        presenterScope.launch {
            spaceModel.getRoomByAlias(roomAlias).let {
                if (it is ExecutionResult.Success) {
                    room = it.data
                    viewState.showRoomJoiningTitle(room?.name)
                    showInputFields()
                    loadRoomUser()
                } else if (it is ExecutionResult.Error) {
                    viewState.showContentLoadingError()
                }
            }
        }
    }

    private fun showInputFields() {
        // If the room, its joinSettings or fields are null, the map becomes null and replaces any
        // earlier one without updating the view. When slugs repeat, toMap keeps the last pair.
        room?.joinSettings?.fields
            ?.mapNotNull { field -> getRequirementStatusByInputField(field) }
            ?.toMap()
            .let {
                isRequiredByInputField = it
                if (it != null) {
                    viewState.showInputFields(it)
                }
            }
    }

    private fun getRequirementStatusByInputField(field: RoomJoinSettingsField): Pair<RoomInputFormSettingsOption, Boolean>? {
        // A field whose enabled flag is false or null is left out, and so is an unknown slug.
        if (!(field.enabled ?: false)) {
            return null
        }
        if (field.slug == null) return null
        val isRequired = field.required ?: false
        return when (field.slug) {
            RoomInputFormSettingsOption.EMAIL.value -> RoomInputFormSettingsOption.EMAIL to isRequired
            RoomInputFormSettingsOption.PHONE.value -> RoomInputFormSettingsOption.PHONE to isRequired
            else -> null
        }
    }

    /**
     * This must run after showInputFields, because the skip check reads isRequiredByInputField.
     * Each field is prefilled from the cached room user first, then from the general cached user.
     */
    private fun loadRoomUser() {
        val cachedUser = userModel.getCachedUser()
        if (canSkipUserInfoInput(cachedUser) && cachedUser != null) {
            showMediaSettings(cachedUser)
            return
        }
        val cachedRoomUser = userModel.getCachedRoomUser()
        username = cachedRoomUser?.username ?: cachedUser?.username
        email = cachedRoomUser?.email ?: cachedUser?.email
        phone = cachedRoomUser?.phone ?: cachedUser?.phone
        showUsername()
        showInputFieldsText()
        viewState.endContentLoading()
    }

    private fun canSkipUserInfoInput(user: User?): Boolean {
        // A user authorized as temporary with every required value skips the form. Otherwise the
        // feature permissions for the room's role and type decide.
        if (userModel.getUserAuthorizationType() == UserAuthorizationType.AUTHORIZED_AS_TEMP) {
            if (checkUserHasDataForAllRequiredFields(user)) return true
        }
        return staticInfoModel.getCachedFeaturePermissions(room?.role, room?.type).canSkipJoinFormInputsOrDefault()
    }

    private fun checkUserHasDataForAllRequiredFields(user: User?): Boolean {
        if (user == null) return false
        // Username is always needed; email and phone are needed only when marked required.
        if (user.username.isNullOrBlank()) return false
        if (isRequiredByInputField?.get(RoomInputFormSettingsOption.EMAIL) == true && user.email.isNullOrBlank()) return false
        if (isRequiredByInputField?.get(RoomInputFormSettingsOption.PHONE) == true && user.phone.isNullOrBlank()) return false
        return true
    }

    private fun showMediaSettings(roomUser: User) {
        // Nothing happens when the room or its alias is null.
        room?.alias?.let { viewState.showMediaSettings(it, roomUser, currentTariffPlan) }
    }

    private fun showUsername() {
        viewState.showUsername(username)
    }

    private fun getNewRoomUser(): User {
        // Takes the id and avatar from the cached user and trimmed text from the form; the last
        // argument is passed as null.
        val cachedUser = userModel.getCachedUser()
        return User(
            id = cachedUser?.id,
            email = email?.trim(),
            username = username?.trim(),
            phone = phone?.trim(),
            avatarUrl = cachedUser?.avatarUrl,
            null,
        )
    }
}

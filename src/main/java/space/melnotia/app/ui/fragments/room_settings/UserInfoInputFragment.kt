/*
 * Runs the screen that collects a username and extra email or phone fields before joining a room.
 * It is the Moxy view for a presenter that Koin creates with the navigation args. The presenter
 * pushes the loading state, the title, the extra fields to build, their text and their errors.
 * Edits go back to it through text-change callbacks and the continue button. It also listens to
 * space-link, space-invite, room-link and speaker-invite events and navigates to sign-in, a space,
 * a room or media settings, keeping each extra field view in a map keyed by its option.
 */
package space.melnotia.app.ui.fragments.room_settings

import android.os.Bundle
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import androidx.navigation.fragment.navArgs
import androidx.navigation.navOptions
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf
import moxy.ktx.moxyPresenter
import space.melnotia.app.R
import space.melnotia.app.data.entities.room.input_form.RoomInputFormSettingsOption
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.data.entities.user.User
import space.melnotia.app.databinding.UserInfoInputFragmentBinding
import space.melnotia.app.events.component.room_link.RoomLinkEventComponent
import space.melnotia.app.events.component.space_invite.SpaceInviteEventComponent
import space.melnotia.app.events.component.space_link.SpaceLinkEventComponent
import space.melnotia.app.events.component.speaker_invite.SpeakerInviteEventComponent
import space.melnotia.app.events.screen_events.UserInfoInputEventComponents
import space.melnotia.app.mvp.presenters.user_info_input.UserInfoInputPresenter
import space.melnotia.app.mvp.views.user_info_input.UserInfoInputView
import space.melnotia.app.ui.data.constants.room.InputFieldErrorType
import space.melnotia.app.ui.extensions.Messages
import space.melnotia.app.ui.fragments.base.BaseNavigationFragment
import space.melnotia.app.ui.views.TextInputView
import space.melnotia.extensions.viewBinding
import space.melnotia.utils.resources.ResourcesUtils

class UserInfoInputFragment :
    BaseNavigationFragment(R.layout.user_info_input_fragment),
    UserInfoInputView,
    SpaceLinkEventComponent.SpaceLinkEventComponentListener,
    SpaceInviteEventComponent.SpaceInviteEventComponentListener,
    RoomLinkEventComponent.RoomLinkEventComponentListener,
    SpeakerInviteEventComponent.SpeakerInviteEventComponentListener {

    private val binding: UserInfoInputFragmentBinding by viewBinding(UserInfoInputFragmentBinding::bind)

    private lateinit var messages: Messages

    private val arg: UserInfoInputFragmentArgs by navArgs()

    private var nameTextChangedListener: TextWatcher? = null

    /**
     * Holds one view per option, filled by createInputFieldView; a later view for the same option
     * replaces the earlier one. Lookups for an option with no view are skipped by the callers.
     */
    private val inputFieldViewsMap: MutableMap<RoomInputFormSettingsOption, TextInputView> =
        mutableMapOf()

    /**
     * The presenter is created lazily by Moxy and gets the navigation args through parametersOf,
     * so it sees the same args this fragment reads.
     */
    private val presenter by moxyPresenter {
        getKoinScope().get<UserInfoInputPresenter> { parametersOf(arg) }
    }

    /**
     * The event components get this fragment as their listener and share the fragment's Moxy
     * delegate, which routes link and invite results to the show* callbacks below.
     */
    private val eventComponents: UserInfoInputEventComponents =
        UserInfoInputEventComponents(this, mvpDelegate)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is built per view because it is tied to this view and its lifecycle. Being
        // lateinit, any message shown before this line throws.
        messages = Messages(requireView(), viewLifecycleOwner)

        setupListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // This drops the views of the destroyed layout, so later text or error updates can't reach
        // detached views before showInputFields builds new ones.
        inputFieldViewsMap.clear()
    }

    override fun showAuthorizationCausedBySpaceLink() {
        showSignIn()
    }

    override fun showSpaceFromLink(space: Space) {
        val extras = navOptions {
            // inclusive = true pops the space screen as well, so the chosen space replaces it
            // instead of stacking on top.
            popUpTo(R.id.spaceFragment) { inclusive = true }
        }
        val directions = UserInfoInputFragmentDirections.actionToSpace(space)

        navigate(directions, extras)
    }

    override fun showRoomFromLink(roomAlias: String) {
        val extras = navOptions {
            // inclusive = false keeps the space screen below. This screen opens again for the new
            // room alias.
            popUpTo(R.id.spaceFragment) { inclusive = false }
        }
        val directions = UserInfoInputFragmentDirections.actionToUserInfoInput(roomAlias)
        navigate(directions, extras)
    }

    override fun showAuthorizationCausedBySpeakerInvite() {
        showSignIn()
    }

    override fun showSpeakerInviteAccepted(roomAlias: String) {
        // An accepted speaker invite takes the same path as a room link.
        showRoomFromLink(roomAlias)
    }

    override fun showAuthorizationCausedBySpaceInvite() {
        showSignIn()
    }

    override fun showSpaceInviteAccepted(space: Space) {
        // An accepted space invite only shows a message. The user stays on this screen.
        showSpaceInviteActivatedMessage(space)
    }

    override fun startContentLoading() {
        binding.loaderView.root.visibility = View.VISIBLE
        binding.contentView.visibility = View.GONE
    }

    override fun endContentLoading() {
        binding.loaderView.root.visibility = View.GONE
        binding.contentView.visibility = View.VISIBLE
    }

    override fun showContentLoadingError() {
        // This hides only the loader and leaves the content hidden; the message's refresh action
        // dismisses itself and asks the presenter to recover.
        binding.loaderView.root.visibility = View.GONE

        val errorText = ResourcesUtils.getString(R.string.error_server)

        messages.showErrorRefreshMessage(errorText) {
            messages.hideMessage()
            presenter.onRecoverFromErrorButtonClick()
        }
    }

    override fun showRoomJoiningTitle(roomName: String?) {
        binding.titleText.setText(getString(R.string.title_you_are_joining, roomName))
    }

    override fun showMediaSettings(
        roomAlias: String,
        roomUser: User,
        currentTariffPlan: TariffPlan?
    ) {
        val directions = UserInfoInputFragmentDirections.actionUserInfoInputToMediaSettings(
            roomAlias,
            roomUser,
            currentTariffPlan
        )
        navigate(directions)
    }

    override fun showUsernameEmptyInputError() {
        binding.usernameEdit.showInputError(getEmptyInputError())
    }

    override fun showUsernameMinLengthInputError(minLength: Int) {
        // The limit is passed as text into the formatted resource, e.g. minLength 3 becomes "3".
        val errorText =
            getString(R.string.error_name_field_is_short, minLength.toString())

        binding.usernameEdit.showInputError(errorText)
    }

    override fun showUsernameMaxLengthInputError(maxLength: Int) {
        val errorText =
            getString(R.string.error_name_field_is_long, maxLength.toString())

        binding.usernameEdit.showInputError(errorText)
    }

    /**
     * Each entry adds a new view to the container in the map's iteration order. A second call
     * appends more views, and the map keeps only the newest per option.
     */
    override fun showInputFields(isRequiredByInputField: Map<RoomInputFormSettingsOption, Boolean>) {
        isRequiredByInputField.forEach {
            val view = createInputFieldView(it.key, it.value)

            binding.containerView.addView(view)
        }
    }

    override fun showInputFieldText(optionsText: Map<RoomInputFormSettingsOption, String?>) {
        optionsText.forEach {
            // A null text goes straight to the view. Options with no built view are ignored.
            inputFieldViewsMap[it.key]?.setText(it.value)
        }
    }

    override fun showInputFieldError(
        option: RoomInputFormSettingsOption,
        errorType: InputFieldErrorType
    ) {
        // An error for an option that has no view is dropped quietly.
        val view = inputFieldViewsMap[option] ?: return

        val text = getErrorActionText(option, errorType)

        view.showInputError(text)
    }

    override fun showUsername(username: String?) {
        // The presenter's name only fills an empty field, so it never overwrites what the user has
        // typed.
        if (binding.usernameEdit.text.isNotEmpty()) {
            return
        }

        // Detaching the watcher stops this programmatic setText from being reported back as a user
        // edit through onUsernameChanged.
        removeTextChangedListener()

        binding.usernameEdit.setText(username)

        setTextChangedListener()
    }

    private fun showSignIn() {
        val directions = UserInfoInputFragmentDirections.actionToSignIn()
        navigate(directions)
    }

    private fun showSpaceInviteActivatedMessage(invitedSpace: Space) {
        val title = getString(R.string.title_new_space)
        val description = getString(R.string.description_added_new_space, invitedSpace.name)

        messages.showInformationMessage(title, description)
    }

    private fun setupListeners() {
        setTextChangedListener()

        binding.continueButton.setOnClickListener {
            presenter.onContinueButtonClicked()
        }
    }

    private fun removeTextChangedListener() {
        binding.usernameEdit.removeTextChangedListener(nameTextChangedListener)
    }

    private fun setTextChangedListener() {
        // The returned watcher is kept so showUsername can detach it. Each edit clears the shown
        // error before the presenter revalidates.
        nameTextChangedListener = binding.usernameEdit.doOnTextChanged {
            binding.usernameEdit.clearInputError()
            presenter.onUsernameChanged(it)
        }
    }

    private fun createInputFieldView(
        option: RoomInputFormSettingsOption,
        isRequiredField: Boolean?
    ): View {
        val view = TextInputView(requireContext())

        // This watcher is never kept or removed. It clears the field's error and reports every
        // edit with the field's option.
        view.doOnTextChanged {
            view.clearInputError()
            presenter.onFieldTextChanged(option, it)
        }

        inputFieldViewsMap[option] = view

        // The required flag from the presenter is passed through, and it may be null.
        view.setTopHint(getTopHint(option), isRequiredField)
        view.setHint(getHint(option))
        view.setClearButtonShowWhenNotEmpty()
        view.setInputType(getFieldInputType(option))

        return view
    }

    private fun getFieldInputType(option: RoomInputFormSettingsOption): Int {
        // Like the other mappers below, this lists every option with no else branch, so a new
        // option needs a case in each.
        return when (option) {
            RoomInputFormSettingsOption.EMAIL -> InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            RoomInputFormSettingsOption.PHONE -> InputType.TYPE_CLASS_PHONE
        }
    }

    private fun getErrorActionText(
        option: RoomInputFormSettingsOption,
        errorType: InputFieldErrorType
    ): String {
        // INVALID_VALUE gets an option-specific message. EMPTY_FIELD reuses the empty-input text
        // also shown for the username.
        return when (errorType) {
            InputFieldErrorType.INVALID_VALUE -> {
                getInvalidValueErrorText(option)
            }
            InputFieldErrorType.EMPTY_FIELD -> {
                getEmptyInputError()
            }
        }
    }

    private fun getInvalidValueErrorText(option: RoomInputFormSettingsOption): String {
        val stringRes = when (option) {
            RoomInputFormSettingsOption.EMAIL -> R.string.error_email_must_be_valid
            RoomInputFormSettingsOption.PHONE -> R.string.error_phone_number_must_be_valid
        }

        return getString(stringRes)
    }

    private fun getEmptyInputError(): String {
        return getString(R.string.error_empty_input_field)
    }

    private fun getHint(option: RoomInputFormSettingsOption): String {
        val stringRes = when (option) {
            RoomInputFormSettingsOption.EMAIL -> R.string.placeholder_email
            RoomInputFormSettingsOption.PHONE -> R.string.placeholder_phone
        }

        return getString(stringRes)
    }

    private fun getTopHint(option: RoomInputFormSettingsOption): String {
        val stringRes = when (option) {
            RoomInputFormSettingsOption.EMAIL -> R.string.hint_enter_email

            RoomInputFormSettingsOption.PHONE -> R.string.hint_enter_phone
        }

        return getString(stringRes)
    }
}

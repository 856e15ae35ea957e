package space.melnotia.app.ui.fragments.room_settings.media_settings

import android.Manifest
import android.content.Context
import android.hardware.camera2.CameraManager
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navOptions
import com.lorritor.permissionchecker.PermissionsCheckerDsl
import com.lorritor.permissionchecker.check
import com.lorritor.permissionchecker.registerPermissionChecker
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import space.melnotia.app.MainGraphDirections
import space.melnotia.app.R
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.databinding.MediaSettingsFragmentBinding
import space.melnotia.app.events.component.room_link.RoomLinkEventComponent
import space.melnotia.app.events.component.space_invite.SpaceInviteEventComponent
import space.melnotia.app.events.component.space_link.SpaceLinkEventComponent
import space.melnotia.app.events.component.speaker_invite.SpeakerInviteEventComponent
import space.melnotia.app.events.screen_events.MediaSettingsEventComponents
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationData
import space.melnotia.app.ui.data.entities.room_settings.media_settings.MediaSettingsScreenData
import space.melnotia.app.ui.extensions.AudioLevelMeter
import space.melnotia.app.ui.extensions.BluetoothConnectPermissionChecker
import space.melnotia.app.ui.extensions.ListExtension
import space.melnotia.app.ui.extensions.Messages
import space.melnotia.app.ui.fragments.base.BaseNavigationFragment
import space.melnotia.app.ui.fragments.dialogs.media_settings.AudioSettingsSelectionBottomSheetDialogFragment
import space.melnotia.app.ui.fragments.dialogs.media_settings.CameraSettingsSelectionBottomSheetDialogFragment
import space.melnotia.app.ui.list.adapters.media_settings.MediaSettingsAdapter
import space.melnotia.app.ui.list.generators.media_settings.MediaSettingsListItemsGenerator
import space.melnotia.app.ui.list.view_holders.SelectInputViewHolder
import space.melnotia.extensions.viewBinding
import space.melnotia.extensions.image_loaders.ImageLoader
import space.melnotia.utils.resources.ResourcesUtils

// Класс отвечает за получение данных и пользовательское взаимодействие с ними для экрана
// настроек медиа данных.
internal class MediaSettingsFragment : BaseNavigationFragment(R.layout.media_settings_fragment),
    CameraSettingsSelectionBottomSheetDialogFragment.CameraSettingsSelectionBottomSheetDialogFragmentListener,
    AudioSettingsSelectionBottomSheetDialogFragment.AudioSettingsSelectionBottomSheetDialogFragmentListener,
    SelectInputViewHolder.SelectInputViewHolderListener,
    AudioLevelMeter.AudioLevelMeterListener,
    SpaceInviteEventComponent.SpaceInviteEventComponentListener,
    SpaceLinkEventComponent.SpaceLinkEventComponentListener,
    RoomLinkEventComponent.RoomLinkEventComponentListener,
    SpeakerInviteEventComponent.SpeakerInviteEventComponentListener {

    // Привязка элементов.
    private val binding by viewBinding(MediaSettingsFragmentBinding::bind)

    // Адаптер отображения списка с настройками.
    private var adapter: MediaSettingsAdapter? = null

    // Объект, позволяющий следить за уровнем звука.
    private lateinit var audioLevelMeter: AudioLevelMeter

    // Класс, обрабатывающий и отправляющий аналитические события.
    private var mediaSettingsAnalyticsEventsHandler: MediaSettingsAnalyticsEventsHandler? = null

    // Отображение в приложении сообщений от системы.
    private lateinit var messages: Messages

    // Переданные аргументы при открытии фрагмента.
    private val args: MediaSettingsFragmentArgs by navArgs()

    // [MediaSettingsViewModel] передаем аргументы.
    private val viewModel: MediaSettingsViewModel by viewModel { parametersOf(args) }

    // Определяет присутствие и отсутвие фокуса приложения в Activity у которой находится данный экран.
    private val activityLifecycleObserver = getActivityLifecycleObserver()

    // Проверка разрешений.
    private val permissionChecker = registerPermissionChecker()

    // События
    private val eventComponents = MediaSettingsEventComponents(
        listener = this,
        mvpDelegate = mvpDelegate,
    )

    // Генератор списка.
    private val generator = MediaSettingsListItemsGenerator()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The analytics handler must exist before the analytics collector starts. Events arriving
        // while it is null are ignored.
        initAnalyticsEventsHandler()
        setupList()
        setupListeners()
        addActivityLifecycleObserver()
        // The meter and the messages must be created before observeStateAndEvents(). State
        // handling calls switchAudioLevelMeter() and showError(), and both read these lateinit
        // fields.
        audioLevelMeter = AudioLevelMeter(viewLifecycleOwner, listener = this)
        messages = Messages(rootView = requireView(), viewLifecycleOwner)

        observeStateAndEvents()
    }

    /**
     * The analytics handler is cleared and the activity observer is removed before super.
     * Otherwise the observer would keep calling the view model after this view is gone. It is
     * registered on the activity, which outlives the view, so a new view without this removal
     * would add a second observer.
     */
    override fun onDestroyView() {
        destroyAnalyticsEventsHandler()
        removeActivityLifecycleObserver()
        super.onDestroyView()
        // The adapter is dropped after super.onDestroyView(). The view, and the list holding the
        // adapter, is destroyed in between; setupList() builds a fresh adapter for the next view.
        destroyAdapter()
    }

    override fun showAuthorizationCausedBySpeakerInvite() = showSignIn()

    override fun showSpeakerInviteAccepted(roomAlias: String) = showRoomFromLink(roomAlias = roomAlias)

    override fun showAuthorizationCausedBySpaceInvite() = showSignIn()

    override fun showSpaceInviteAccepted(space: Space) = showSpaceInviteActivatedMessage(space)

    override fun showAuthorizationCausedBySpaceLink() = showSignIn()

    override fun showSpaceFromLink(space: Space) = showSpace(space)

    /**
     * Audio is enabled in the view model only after the microphone permission is granted.
     */
    override fun onEnableAudioButtonClicked() = checkRecordAudioPermission(
        permissionGrantedAction = { viewModel.onAudioEnabledClicked() },
    )

    /**
     * The camera is enabled in the view model only after the camera permission is granted.
     */
    override fun onEnableCameraButtonClicked() = checkCameraPermission(
        permissionGrantedAction = { viewModel.onCameraEnabledClicked() },
    )

    /**
     * Visual effects need the camera, so navigation happens only after the camera permission is
     * granted.
     */
    override fun onVisualEffectsButtonClicked() = checkCameraPermission(
        permissionGrantedAction = {
            val directions = MediaSettingsFragmentDirections.actionMediaSettingsToVisualEffects(
                screenName = "MEDIA_SETTINGS",
            )

            navigate(directions)
        },
    )

    override fun onDisableAudioButtonClicked() = viewModel.onAudioDisabledClicked()

    override fun onDisableCameraButtonClicked() = viewModel.onCameraDisabledClicked()

    override fun onItemSelectionClick(listItem: ListItem) {
        // Items with any other id are ignored.
        when (listItem.id) {
            "CAMERA_SETTINGS" -> openCameraSettingSelection()
            "AUDIO_SETTINGS" -> openAudioSettingSelection()
        }
    }

    // [AudioLevelMeterListener]
    override fun onAudioLevelChanged(audioLevelPercent: Int) = viewModel.onAudioLevelChanged(audioLevelPercent)

    // [RoomLinkEventComponent.RoomLinkEventComponentListener]
    override fun showRoomFromLink(roomAlias: String) = navigate(
        directions = MediaSettingsFragmentDirections.actionToUserInfoInput(roomAlias),
        navOptions = getNavOptionsForShowRoom(),
    )

    // Наблюдение за состоянием, событиями и аналитикой, пока представление экрана запущено.
    private fun observeStateAndEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // The three collectors run only while the view is at least STARTED. They are cancelled
            // on stop and launched again on the next start.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeState() }
                launch { observeEvents() }
                launch { observeAnalyticsEvents() }
            }
        }
    }

    // Наблюдение за состоянием экрана.
    private suspend fun observeState() {
        // Every emitted state first hides all state-dependent views. Each branch then shows only
        // its own set, so nothing from the previous state stays visible.
        viewModel.screenStateFlow.collect { state ->
            resetState()

            when (state) {
                is MediaSettingsScreenState.Initial -> Unit
                is MediaSettingsScreenState.InitialLoading -> handleInitialLoadingState()
                is MediaSettingsScreenState.InitialError -> handleInitialErrorState()
                is MediaSettingsScreenState.Common -> handleCommonSettingsState(state = state)
                is MediaSettingsScreenState.WebinarGuest -> handleWebinarGuestSettingsState(state = state)
            }
        }
    }

    private fun handleInitialLoadingState() = setWaitingViewVisibility(
        isVisible = true,
    )

    private fun handleInitialErrorState() = showError()

    // -------------------------------------------------------------------------------------------
    // В приложении имеется несколько режимов работы.
    // Обыкновенный режим обрабатывается данным методом.
    private fun handleCommonSettingsState(state: MediaSettingsScreenState.Common) = when (state) {
        is MediaSettingsScreenState.Common.SettingsLoading -> {
            handleCommonSettingStateLoading(data = state.data)
        }

        is MediaSettingsScreenState.Common.Settings -> {
            handleCommonSettingsState(data = state.data)
        }

        is MediaSettingsScreenState.Common.SettingsError -> {
            handleCommonSettingsErrorState(data = state.data)
        }
    }

    // Режим для гостей комнат трансляций обрабатывается данным методом.
    private fun handleWebinarGuestSettingsState(
        state: MediaSettingsScreenState.WebinarGuest,
    ) = when (state) {
        is MediaSettingsScreenState.WebinarGuest.SettingsLoading -> {
            handleWebinarGuestSettingsStateLoading(data = state.data)
        }

        is MediaSettingsScreenState.WebinarGuest.Settings -> {
            handleWebinarGuestSettingsState(data = state.data)
        }

        is MediaSettingsScreenState.WebinarGuest.SettingsError -> {
            handleWebinarGuestMediaSettingsErrorState(data = state.data)
        }
    }

    // Сброс отображение состояния экрана.
    private fun resetState() {
        setWaitingViewVisibility(isVisible = false)
        setMediaSettingsToolBarVisibility(isVisible = false)
        // Passing null room and space also sets the toolbar title to the welcome text and the icon
        // to the placeholder.
        setupWaitingRoomToolBar(isVisible = false, room = null, space = null)
        setListVisibility(isVisible = false)
        setWaitingRoomViewVisibility(isVisible = false)
        setContinueButtonVisibility(isVisible = false)
        setBackToRoomsButtonVisibility(isVisible = false)
    }

    // -------------------------------------------------------------------------------------------
    // Внутренности методов обрабатывающих состояние приложения.
    private fun handleCommonSettingStateLoading(data: MediaSettingsScreenData) {
        // While loading, the loader is shown over the already rendered settings, so the list stays
        // visible under it.
        setWaitingViewVisibility(isVisible = true)
        showCommonSettingsState(data = data)
    }

    private fun handleCommonSettingsState(data: MediaSettingsScreenData) = showCommonSettingsState(data = data)

    private fun handleCommonSettingsErrorState(data: MediaSettingsScreenData) {
        // An error keeps the last settings on screen and adds a message with a retry button on
        // top.
        showCommonSettingsState(data = data)
        showError()
    }

    private fun showCommonSettingsState(data: MediaSettingsScreenData) {
        // The level meter runs only while audio is enabled. Every state update of the common mode
        // starts or stops it to match.
        switchAudioLevelMeter(isAudioEnabled = data.isAudioEnabled)
        setMediaSettingsToolBarVisibility(isVisible = true)
        setListVisibility(isVisible = true)
        setWaitingRoomViewVisibility(isVisible = data.isWaitingRoomOn)
        // The continue button and the waiting room view are mutually exclusive: continuing is
        // offered only when the waiting room is off.
        setContinueButtonVisibility(isVisible = !data.isWaitingRoomOn)
        updateList(data = data)
    }

    private fun handleWebinarGuestSettingsStateLoading(data: MediaSettingsScreenData) {
        setWaitingViewVisibility(isVisible = true)
        showWebinarGuestSettingsState(data = data)
    }

    private fun handleWebinarGuestSettingsState(data: MediaSettingsScreenData) = showWebinarGuestSettingsState(
        data = data,
    )

    private fun handleWebinarGuestMediaSettingsErrorState(data: MediaSettingsScreenData) {
        // An error keeps the guest view on screen and adds a message with a retry button on top.
        showWebinarGuestSettingsState(data = data)
        showError()
    }

    private fun showWebinarGuestSettingsState(data: MediaSettingsScreenData) {
        // The guest mode shows neither the list nor the media settings toolbar; resetState() has
        // already hidden them.
        setupWaitingRoomToolBar(isVisible = true, room = data.room, space = data.space)
        setWaitingRoomViewVisibility(isVisible = true)
        setBackToRoomsButtonVisibility(isVisible = true)
    }

    // Отображаем сообщение об ошибки при загрузке данных комнаты.
    private fun showError() {
        val errorMessage = ResourcesUtils.getString(R.string.error_server)

        messages.showErrorRefreshMessage(
            messageText = errorMessage,
            onButtonClicked = {
                messages.hideMessage()

                viewModel.onRecoverFromErrorButtonClick()
            },
        )
    }

    // Наблюдение за событиями экрана.
    private suspend fun observeEvents() {
        viewModel.screenEventFlow.collect { event ->
            when (event) {
                is MediaSettingsScreenEvent.ShowRoom -> {
                    showRoom(roomEntranceNavigationData = event.roomEntranceNavigationData)
                }

                is MediaSettingsScreenEvent.ShowPermissionsRequest -> {
                    showPermissionsRequest()
                }
            }
        }
    }

    // Открываем экран комнаты.
    private fun showRoom(
        roomEntranceNavigationData: RoomEntranceNavigationData,
    ) = navigate(
        directions = MediaSettingsFragmentDirections.actionToMeetingRoom(
            roomEntranceNavigationData = roomEntranceNavigationData,
        ),
        navOptions = getNavOptionsForShowRoom(),
    )

    private fun showPermissionsRequest() {
        BluetoothConnectPermissionChecker(permissionChecker).doActionAfterCheckBluetoothPermission {
            // The camera and microphone check is posted to the main looper instead of running
            // inside the Bluetooth callback. It starts only after that callback has returned.
            Handler(Looper.getMainLooper()).post {
                checkAudioAndCameraPermissions()
            }
        }
    }

    // Наблюдение за аналитическими событиями экрана.
    private suspend fun observeAnalyticsEvents() {
        viewModel.analyticsEventFlow.collect { event ->
            mediaSettingsAnalyticsEventsHandler?.handle(event = event)
        }
    }

    // Обработка результата полученного от другого экрана.
    override fun onScreenResultReceive(bundle: Bundle): Boolean = when {
        // The result is consumed, returning true, only when it carries VISUAL_EFFECT_APPLIED. Any
        // other bundle goes to the base class.
        bundle.containsKey("VISUAL_EFFECT_APPLIED") -> {
            viewModel.onVisualEffectApplied()

            true
        }

        else -> super.onScreenResultReceive(bundle)
    }

    // Определяем как закрыть текущий экран.
    // Если открыт экран для ввода данных комнаты, то его следует закрыть, иначе закрываем текущий экран.
    private fun getNavOptionsForShowRoom() = when {
        // When this screen was opened from the user info input screen, that screen is popped too.
        // Otherwise only this screen is popped before the room opens.
        isUserInfoInputScreenOpen() -> getNavOptionsForPopUpUserInfoInputScreen()
        else -> getNavOptionsForPopUpCurrentScreen()
    }

    // Закрываем экран для ввода данных комнаты.
    private fun getNavOptionsForPopUpUserInfoInputScreen() = navOptions {
        // inclusive = true removes the user info input screen and everything above it, including
        // this screen.
        popUpTo(R.id.userInfoInputFragment) { inclusive = true }
    }

    // Закрываем этот экран.
    private fun getNavOptionsForPopUpCurrentScreen() = navOptions {
        // inclusive = true removes this screen itself, so going back from the room skips it.
        popUpTo(R.id.mediaSettingsFragment) { inclusive = true }
    }

    // Открыт ли у пользователя экран ввода информации.
    private fun isUserInfoInputScreenOpen(): Boolean = findNavController().previousBackStackEntry?.destination?.id ==
        R.id.userInfoInputFragment

    // Открываем диалог с настройками аудио входных данных.
    private fun openAudioSettingSelection() = AudioSettingsSelectionBottomSheetDialogFragment.show(
        fragmentManager = childFragmentManager,
    )

    // Открываем диалог с настройками камеры.
    private fun openCameraSettingSelection() = CameraSettingsSelectionBottomSheetDialogFragment.show(
        fragmentManager = childFragmentManager,
    )

    // Проверяем разрешение к микрфону пользователя.
    private fun checkRecordAudioPermission(
        permissionGrantedAction: () -> Unit,
        permissionDeniedAction: (() -> Unit)? = null,
    ) = permissionChecker.check(arrayOf(Manifest.permission.RECORD_AUDIO)) {
        permission(Manifest.permission.RECORD_AUDIO) { isGranted ->
            if (isGranted) {
                permissionGrantedAction()
            } else {
                // No caller passes a denial action. On an ordinary denial nothing happens, and
                // only a permanent denial shows a message.
                permissionDeniedAction?.invoke()
            }
        }

        // A permanent denial cannot be asked again, so the user is only told the microphone is
        // unavailable.
        onDeniedPermanent { showAudioPermissionDeniedMessage() }
    }

    // Проверяем разрешение к камере пользователя.
    private fun checkCameraPermission(
        permissionGrantedAction: () -> Unit,
        permissionDeniedAction: (() -> Unit)? = null,
    ) = permissionChecker.check(arrayOf(Manifest.permission.CAMERA)) {
        permission(Manifest.permission.CAMERA) { isGranted ->
            if (isGranted) {
                permissionGrantedAction()
            } else {
                permissionDeniedAction?.invoke()
            }
        }

        // A permanent denial cannot be asked again, so the user is only told the camera is
        // unavailable.
        onDeniedPermanent { showCameraPermissionDeniedMessage() }
    }

    // Проверяем разрешение к микрфону и камере пользователя.
    private fun checkAudioAndCameraPermissions() {
        val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

        permissionChecker.check(permissions) {
            // Each permission gets its own message when denied, so denying both shows two messages
            // in turn.
            permission(Manifest.permission.CAMERA) { isGranted ->
                if (!isGranted) showCameraPermissionDeniedMessage()
            }
            permission(Manifest.permission.RECORD_AUDIO) { isGranted ->
                if (!isGranted) showAudioPermissionDeniedMessage()
            }

            // In the combined check, a permanent denial always shows the microphone message, even
            // if the camera was the one denied.
            onDeniedPermanent { showAudioPermissionDeniedMessage() }
        }
    }

    // Отображение сообщения об отсутствии разрешения к камере.
    fun showCameraPermissionDeniedMessage() = messages.showPermissionsDeniedMessage(
        messageText = R.string.error_camera_permission_denied,
    )

    // Отображение сообщения об отсутствии разрешения к микрфону.
    fun showAudioPermissionDeniedMessage() = messages.showPermissionsDeniedMessage(
        messageText = R.string.error_microphone_permission_denied,
    )

    private fun showSpaceInviteActivatedMessage(space: Space) {
        val title = getString(R.string.title_new_space)
        val description = getString(R.string.description_added_new_space, space.name)

        messages.showInformationMessage(title, description)
    }

    // Открытие экрана авторизации.
    private fun showSignIn() = navigate(MainGraphDirections.actionToSignIn())

    // Открытие экрана пространства.
    private fun showSpace(space: Space) = navigate(
        directions = MediaSettingsFragmentDirections.actionMediaSettingsToSpace(
            space = space,
        ),
    )

    private fun destroyAdapter() {
        adapter = null
    }

    private fun setupList() {
        adapter = MediaSettingsAdapter(inflater = layoutInflater, listener = this)

        // The adapter was just assigned, so it cannot be null here.
        ListExtension(binding.list).setAdapter(adapter!!)
    }

    private fun setupListeners() {
        binding.backButton.setOnClickListener { findNavController().popBackStack() }
        // Back to rooms pops the back stack just like the toolbar back button.
        binding.backToRoomsButton.setOnClickListener { findNavController().popBackStack() }
        binding.continueButton.setOnClickListener { viewModel.onContinueButtonClicked() }
    }

    private fun initAnalyticsEventsHandler() {
        val audioManager = activity?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val cameraManager = activity?.getSystemService(Context.CAMERA_SERVICE) as CameraManager

        mediaSettingsAnalyticsEventsHandler = MediaSettingsAnalyticsEventsHandler(
            audioManager = audioManager,
            cameraManager = cameraManager,
        )
    }

    private fun destroyAnalyticsEventsHandler() {
        mediaSettingsAnalyticsEventsHandler = null
    }

    private fun getActivityLifecycleObserver() = object : DefaultLifecycleObserver {
        // These follow the activity's resume and pause, not this fragment's. They report app focus
        // even while the fragment is obscured.
        override fun onResume(owner: LifecycleOwner) = viewModel.onAppBecameFocused()

        override fun onPause(owner: LifecycleOwner) = viewModel.onAppBecameUnfocused()
    }

    private fun addActivityLifecycleObserver() {
        requireActivity().lifecycle.addObserver(activityLifecycleObserver)
    }

    private fun removeActivityLifecycleObserver() {
        requireActivity().lifecycle.removeObserver(activityLifecycleObserver)
    }

    // Переключение состояния обработчика уровня звука на запущено или остановлено.
    private fun switchAudioLevelMeter(isAudioEnabled: Boolean) = when {
        isAudioEnabled -> audioLevelMeter.start()
        else -> audioLevelMeter.stop()
    }

    // Ожидание загрузки данных.
    private fun setWaitingViewVisibility(isVisible: Boolean) {
        binding.loaderView.root.isVisible = isVisible
    }

    // Список с настройками.
    private fun setListVisibility(isVisible: Boolean) {
        binding.list.isVisible = isVisible
    }

    // Обновление списка.
    private fun updateList(data: MediaSettingsScreenData) {
        val list = generator.generateListItems(data = data)

        // Items are applied through DiffUtil, so only changed rows are redrawn. Nothing happens if
        // the adapter is already gone.
        adapter?.updateItemsWithDiffUtil(newItems = list)
    }

    // Панель для режима обыкновенных комнат.
    private fun setMediaSettingsToolBarVisibility(isVisible: Boolean) {
        binding.mediaSettingsToolbar.isVisible = isVisible
    }

    // Панель для режима трасляций.
    private fun setupWaitingRoomToolBar(
        isVisible: Boolean,
        room: Room?,
        space: Space?,
    ) {
        binding.waitingRoomToolbar.root.isVisible = isVisible

        val title = ResourcesUtils.getString(R.string.title_welcome)

        // Without a room, the title falls back to the welcome text.
        binding.waitingRoomToolbar.roomNameText.text = room?.name ?: title

        val spaceIconPlaceHolder = ResourcesUtils.getDrawable(R.drawable.ic_welcome_logo)!!

        // A null or failing logo URL shows the welcome logo both while loading and on error.
        ImageLoader
            .load(space?.logoUrl)
            .centerCrop()
            .placeholder(spaceIconPlaceHolder)
            .error(spaceIconPlaceHolder)
            .into(binding.waitingRoomToolbar.spaceIcon)
    }

    private fun setWaitingRoomViewVisibility(isVisible: Boolean) {
        binding.waitingRoomView.isVisible = isVisible
    }

    private fun setContinueButtonVisibility(isVisible: Boolean) {
        binding.continueButton.isVisible = isVisible
    }

    private fun setBackToRoomsButtonVisibility(isVisible: Boolean) {
        binding.backToRoomsButton.isVisible = isVisible
    }
}

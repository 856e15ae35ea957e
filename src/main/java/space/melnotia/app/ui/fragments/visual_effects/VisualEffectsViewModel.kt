/*
 * Runs a settings screen that previews and saves two camera effects: blur and background color.
 * Each public handler updates a private working copy of the effect data and republishes it through
 * a state flow. It then pushes the rebuilt effect list to the live preview through melnoTiaModel.
 * Saving happens only in onApplyButtonClicked, and clearing saved effects only in
 * onResetButtonClicked. One-shot screen and analytics events travel through unlimited channels
 * exposed as flows, while the camera preview starts and stops with focus only if the camera check
 * at construction passed.
 */
package space.melnotia.app.ui.fragments.visual_effects

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import space.melnotia.app.debug.LDLogger
import space.melnotia.app.debug.logError
import space.melnotia.app.debug.descriptions.getClassSimpleName
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.mvp.models.melnotia.MelnoTiaModel
import space.melnotia.app.mvp.models.visual_effects.VisualEffectsModel
import space.melnotia.app.ui.data.entities.visual_effects.BackgroundColorVisualEffectData
import space.melnotia.app.ui.data.entities.visual_effects.BlurVisualEffectData
import space.melnotia.app.ui.data.entities.visual_effects.VisualEffectsScreenData
import space.melnotia.sdk.media.video.VideoSource
import space.melnotia.sdk.media.video.visual_effects.VideoSourceType
import space.melnotia.sdk.media.video.visual_effects.VisualEffect
import space.melnotia.utils.CameraUtils

class VisualEffectsViewModel(
    private val melnoTiaModel: MelnoTiaModel,
    private val visualEffectsModel: VisualEffectsModel
) : ViewModel() {
    /**
     * With unlimited capacity, send never suspends; receiveAsFlow hands each event to a single
     * collector, so two collectors would split the events between them rather than both seeing
     * every one.
     */
    private val screenEventChannel = Channel<VisualEffectsScreenEvent>(Channel.UNLIMITED)
    val screenEventFlow: Flow<VisualEffectsScreenEvent>
        get() = screenEventChannel.receiveAsFlow()

    /**
     * Stays Initial until updateFilterAppliedState or the video-start callback first publishes
     * screenData.
     */
    private val mutableScreenState = MutableStateFlow<VisualEffectsScreenState>(VisualEffectsScreenState.Initial)
    val screenStateFlow: StateFlow<VisualEffectsScreenState>
        get() = mutableScreenState.asStateFlow()

    /**
     * Leaves Initial once getVisualEffects finishes loading or any blur handler runs, whichever
     * comes first.
     */
    private val blurEffectState = MutableStateFlow<BlurVisualEffectsState>(BlurVisualEffectsState.Initial)
    val blurEffectStateFlow: StateFlow<BlurVisualEffectsState>
        get() = blurEffectState.asStateFlow()

    private val backgroundColorEffectState =
        MutableStateFlow<BackgroundColorVisualEffectsState>(BackgroundColorVisualEffectsState.Initial)
    val backgroundColorEffectStateFlow: StateFlow<BackgroundColorVisualEffectsState>
        get() = backgroundColorEffectState.asStateFlow()

    private val analyticsEventChannel = Channel<VisualEffectsAnalyticsScreenEvent>(Channel.UNLIMITED)
    val analyticsEventFlow: Flow<VisualEffectsAnalyticsScreenEvent>
        get() = analyticsEventChannel.receiveAsFlow()

    /**
     * The working copies are the only source for emissions and for
     * createVisualEffectFromScreenData, so every handler reassigns them before emitting a state.
     */
    private var blurEffectData = BlurVisualEffectData()

    private var backgroundColorEffectData = BackgroundColorVisualEffectData()

    private var screenData = VisualEffectsScreenData()

    /**
     * Order matters: canShowPreview must be in screenData before any publish, and default colors
     * must be loaded before getVisualEffects places saved colors in front of them.
     */
    init {
        checkCanShowPreview()
        getDefaultColors()
        getVisualEffects()
    }

    /**
     * The intensity is kept even while blur is off, but the preview shows it only once blur is
     * enabled, because disabled blur is left out of the effect list.
     */
    fun onBlurIntensityChanged(blurIntensity: Int) {
        blurEffectData = blurEffectData.copy(blurIntensity = blurIntensity)
        blurEffectState.value = BlurVisualEffectsState.Success(blurEffectData)
        updateVisualEffects()
    }

    fun onBlurBackgroundStatusChanged(isEnable: Boolean) {
        sendAnalyticsEvent(VisualEffectsAnalyticsScreenEvent.EnableBlurState(isEnable))

        blurEffectData = blurEffectData.copy(isBlurEnabled = isEnable)
        blurEffectState.value = BlurVisualEffectsState.Success(blurEffectData)
        // The applied flag depends only on the two toggles, so only toggle changes refresh it.
        updateFilterAppliedState()
        updateVisualEffects()
    }

    fun onBackgroundColorStatusChanged(isEnable: Boolean) {
        sendAnalyticsEvent(VisualEffectsAnalyticsScreenEvent.EnableBackgroundState(isEnable))

        backgroundColorEffectData = backgroundColorEffectData.copy(isBackgroundEnabled = isEnable)
        backgroundColorEffectState.value = BackgroundColorVisualEffectsState.Success(backgroundColorEffectData)
        updateFilterAppliedState()
        updateVisualEffects()
    }

    /**
     * A color already in the list is ignored and is not selected. Example: for [A, B], adding C
     * gives [C, A, B] with C selected, while adding A changes nothing.
     */
    fun onBackgroundColorAdded(color: String) {
        if (!backgroundColorEffectData.colors.contains(color)) {
            backgroundColorEffectData = backgroundColorEffectData.copy(
                colors = backgroundColorEffectData.colors.toMutableList().apply {
                    add(0, color)
                },
                selectedColor = color
            )
            backgroundColorEffectState.value = BackgroundColorVisualEffectsState.Success(backgroundColorEffectData)
            updateVisualEffects()
        }
    }

    /**
     * Picking the already-selected color skips both the emission and the preview update.
     */
    fun onBackgroundColorSelected(color: String) {
        if (backgroundColorEffectData.selectedColor != color) {
            backgroundColorEffectData = backgroundColorEffectData.copy(selectedColor = color)
            backgroundColorEffectState.value = BackgroundColorVisualEffectsState.Success(backgroundColorEffectData)
            updateVisualEffects()
        }
    }

    /**
     * When the camera check failed, focus changes never touch the camera.
     */
    fun onVideoBecameFocused() {
        if (screenData.canShowPreview) {
            startLocalVideo()
        }
    }

    fun onVideoBecameUnfocused() {
        if (screenData.canShowPreview) {
            stopLocalVideo()
        }
    }

    /**
     * The list is built when the click is handled. Both events are sent only after
     * saveVisualEffects returns in the same coroutine.
     */
    fun onApplyButtonClicked() {
        viewModelScope.launch {
            visualEffectsModel.saveVisualEffects(createVisualEffectFromScreenData())
            sendAnalyticsEvent(VisualEffectsAnalyticsScreenEvent.Apply)
            sendEvent(VisualEffectsScreenEvent.VideoEffectApplied)
        }
    }

    /**
     * Reset only turns off the toggles and keeps intensity, colors and the selection, so turning
     * an effect back on restores its earlier settings.
     */
    fun onResetButtonClicked() {
        sendAnalyticsEvent(VisualEffectsAnalyticsScreenEvent.Reset)

        blurEffectData = blurEffectData.copy(isBlurEnabled = false)
        blurEffectState.value = BlurVisualEffectsState.Success(blurEffectData)

        backgroundColorEffectData = backgroundColorEffectData.copy(isBackgroundEnabled = false)
        backgroundColorEffectState.value = BackgroundColorVisualEffectsState.Success(backgroundColorEffectData)

        updateFilterAppliedState()
        updateVisualEffects()

        visualEffectsModel.clearVisualEffects()
        sendEvent(VisualEffectsScreenEvent.VideoEffectReset)
    }

    fun onCloseButtonClicked() {
        sendAnalyticsEvent(VisualEffectsAnalyticsScreenEvent.Dismiss)
        sendEvent(VisualEffectsScreenEvent.VideoEffectClose)
    }

    private fun getDefaultColors() {
        backgroundColorEffectData =
            backgroundColorEffectData.copy(colors = visualEffectsModel.getDefaultBackgroundColors())
    }

    /**
     * Each saved effect turns its toggle on and loads its values over the defaults; effect kinds
     * other than blur and background color are skipped.
     */
    private fun getVisualEffects() {
        viewModelScope.launch {
            // Any result other than Success is treated as having no saved effects, so the defaults
            // are published.
            val result = visualEffectsModel.getVisualEffects() as? ExecutionResult.Success<List<VisualEffect>>
            result?.data.orEmpty().forEach { visualEffect ->
                when (visualEffect) {
                    is VisualEffect.BlurVisualEffect -> updateBlurEffectDataByEffect(visualEffect)

                    is VisualEffect.BackgroundColorVisualEffect -> updateBackgroundColorEffectDataByEffect(
                        visualEffect
                    )

                    else -> Unit
                }
            }
            // Publishes even when nothing was saved, which moves both effect states from Initial
            // to Success with the defaults.
            blurEffectState.value = BlurVisualEffectsState.Success(blurEffectData)
            backgroundColorEffectState.value = BackgroundColorVisualEffectsState.Success(backgroundColorEffectData)
            updateFilterAppliedState()
        }
    }

    private fun updateFilterAppliedState() {
        screenData = screenData.copy(isEffectsApplied = isEffectsApplied())
        mutableScreenState.value = VisualEffectsScreenState.Success(screenData)
    }

    /**
     * A saved color already in the list keeps its position and is only selected. Example: with
     * defaults [A, B], a saved B leaves [A, B] with B selected, and a saved C gives [C, A, B].
     */
    private fun updateBackgroundColorEffectDataByEffect(effect: VisualEffect.BackgroundColorVisualEffect) {
        backgroundColorEffectData = backgroundColorEffectData.copy(
            isBackgroundEnabled = true,
            colors = backgroundColorEffectData.colors.toMutableList().apply {
                if (!contains(effect.color)) {
                    add(0, (effect.color))
                }
            },
            selectedColor = effect.color
        )
    }

    private fun updateBlurEffectDataByEffect(effect: VisualEffect.BlurVisualEffect) {
        blurEffectData = blurEffectData.copy(
            isBlurEnabled = true,
            blurIntensity = effect.blurIntensity
        )
    }

    private fun startLocalVideo() {
        melnoTiaModel.startLocalCameraVideoSource(
            visualEffects = createVisualEffectFromScreenData(),
            videoSourceType = VideoSourceType.VISUAL_EFFECT_SETTINGS,
            callback = object : MelnoTiaModel.StartLocalCameraVideoSourceCallback {
                // The source stored here is what stopLocalVideo later needs in order to stop it.
                override fun onLocalCameraVideoSourceStarted(videoSource: VideoSource) {
                    screenData = screenData.copy(videoSource = videoSource)
                    mutableScreenState.value = VisualEffectsScreenState.Success(screenData)
                }
            }
        )
    }

    private fun stopLocalVideo() {
        // If focus is lost before the start callback has run, nothing is stored yet, so this
        // returns without stopping anything.
        val videoSource = screenData.videoSource ?: return
        melnoTiaModel.stopLocalCameraVideoSource(videoSource, VideoSourceType.VISUAL_EFFECT_SETTINGS)
        screenData = screenData.copy(videoSource = null)
        mutableScreenState.value = VisualEffectsScreenState.Success(screenData)
    }

    private fun updateVisualEffects() {
        melnoTiaModel.updateVisualEffects(
            visualEffects = createVisualEffectFromScreenData(),
            videoSourceType = VideoSourceType.VISUAL_EFFECT_SETTINGS
        )
    }

    /**
     * Blur always comes first when present. Background is added only when enabled and a color is
     * selected. With both toggles off the list is empty.
     */
    private fun createVisualEffectFromScreenData(): List<VisualEffect> {
        return mutableListOf<VisualEffect>().apply {
            blurEffectData.let {
                if (it.isBlurEnabled) {
                    add(VisualEffect.BlurVisualEffect(blurIntensity = it.blurIntensity))
                }
            }
            backgroundColorEffectData.let {
                if (it.isBackgroundEnabled && it.selectedColor.isNotEmpty())
                    add(VisualEffect.BackgroundColorVisualEffect(color = it.selectedColor))
            }
        }
    }

    /**
     * Counts an enabled background with no selected color as applied, even though the effect list
     * leaves it out.
     */
    private fun isEffectsApplied(): Boolean {
        return blurEffectData.isBlurEnabled ||
            backgroundColorEffectData.isBackgroundEnabled
    }

    private fun checkCanShowPreview() {
        // An unsupported camera is only logged; the flag alone keeps the preview from starting
        // later.
        val canShowPreview = CameraUtils.isCamera2EnumeratorSupported()
        screenData = screenData.copy(canShowPreview = canShowPreview)
        if (!canShowPreview) {
            LDLogger.logError(getClassSimpleName(), "VisualEffectsPreview not supported")
        }
    }

    /**
     * Sending in a coroutine keeps the handler non-suspending, and the order of events from one
     * handler follows the order of their launches.
     */
    private fun sendEvent(event: VisualEffectsScreenEvent) {
        viewModelScope.launch {
            screenEventChannel.send(event)
        }
    }

    private fun sendAnalyticsEvent(event: VisualEffectsAnalyticsScreenEvent) {
        viewModelScope.launch {
            analyticsEventChannel.send(event)
        }
    }
}

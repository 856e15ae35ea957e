/*
 * Shows a bottom sheet that previews the camera and lets the user switch on background blur or a
 * background color, then apply, reset or close. User actions go to VisualEffectsViewModel. Its
 * flows come back here: the screen state drives the preview and the reset button, two effect
 * states redraw the switches, the slider and the color chips, and one-off events close the sheet
 * or report the result to the opener. The flows are collected only while the view is at least
 * STARTED, and the rendered video source is tracked so it is stopped before a new one is drawn or
 * the view is destroyed.
 */
package space.melnotia.app.ui.fragments.visual_effects

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.card.MaterialCardView
import com.google.android.material.color.MaterialColors
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import space.melnotia.app.R
import space.melnotia.app.databinding.VisualEffectsFragmentBinding
import space.melnotia.app.ui.data.entities.visual_effects.BackgroundColorVisualEffectData
import space.melnotia.app.ui.data.entities.visual_effects.BlurVisualEffectData
import space.melnotia.app.ui.data.entities.visual_effects.VisualEffectsScreenData
import space.melnotia.app.ui.fragments.dialogs.base.BaseBottomSheetDialogFragment
import space.melnotia.extensions.viewBinding
import space.melnotia.sdk.media.video.VideoSource
import space.melnotia.utils.resources.ResourcesUtils

/**
 * Bottom sheet with the camera preview and the visual effects: background blur with its
 * intensity, and a background color picked from the list or from the color picker.
 */
class VisualEffectsBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {

    private val binding by viewBinding(VisualEffectsFragmentBinding::bind)

    private val viewModel: VisualEffectsViewModel by viewModel()

    /**
     * The source the preview renders now, so a new one replaces it instead of drawing over it.
     */
    private var renderedVideoSource: VideoSource? = null

    /**
     * Both switch listeners are kept as fields so showBlurEffect and showBackgroundColorEffect can
     * detach and re-attach the same instances.
     */
    private val blurSwitchListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        viewModel.onBlurBackgroundStatusChanged(isChecked)
    }

    private val backgroundColorSwitchListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        viewModel.onBackgroundColorStatusChanged(isChecked)
    }

    override val layoutResource: Int
        get() = R.layout.visual_effects_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupDialogHeight()
        setupListeners()
        observeStateAndEvents()
    }

    /**
     * This call is paired with the one in onStop, so the view model hears focused and unfocused
     * once per start-stop cycle.
     */
    override fun onStart() {
        super.onStart()
        viewModel.onVideoBecameFocused()
    }

    override fun onStop() {
        super.onStop()
        viewModel.onVideoBecameUnfocused()
    }

    /**
     * Rendering is stopped before super.onDestroyView, while the binding can still reach the video
     * view.
     */
    override fun onDestroyView() {
        stopRenderingVideoSource()
        super.onDestroyView()
    }

    /**
     * The color picker answers with the chosen color under "COLOR_SELECTED".
     */
    override fun onScreenResultReceive(bundle: Bundle): Boolean {
        // A bundle without that key is passed on to the base class, which decides whether it is
        // handled; returning true reports that this result was consumed.
        val color = bundle.getString("COLOR_SELECTED") ?: return super.onScreenResultReceive(bundle)
        viewModel.onBackgroundColorAdded(color)
        return true
    }

    private fun setupListeners() {
        binding.closeButton.setOnClickListener {
            viewModel.onCloseButtonClicked()
        }
        binding.applyButton.setOnClickListener {
            viewModel.onApplyButtonClicked()
        }
        binding.resetButton.setOnClickListener {
            viewModel.onResetButtonClicked()
        }
        binding.blurEffectView.backgroundBlurSwitch.setOnCheckedChangeListener(blurSwitchListener)
        // Only slider moves made by the user reach the view model, and values set in
        // showBlurEffect are ignored here. The float is truncated, so 42.7 becomes 42.
        binding.blurEffectView.blurIntensityView.addOnChangeListener { _, value, fromUser ->
            if (fromUser) viewModel.onBlurIntensityChanged(value.toInt())
        }
        binding.colorBackgroundEffectView.backgroundColorSwitch
            .setOnCheckedChangeListener(backgroundColorSwitchListener)
        binding.colorBackgroundEffectView.selectBackgroundView.setOnClickListener {
            // The color chosen in the picker comes back through onScreenResultReceive.
            findNavController().navigate(VisualEffectsBottomSheetDialogFragmentDirections.actionVisualEffectsToColorPicker())
        }
    }

    private fun observeStateAndEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Each flow gets its own child coroutine because collect suspends until it is
            // cancelled. All of them are cancelled when the view drops below STARTED and are
            // launched again on the next start.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeState() }
                launch { observeBlurEffectState() }
                launch { observeBackgroundColorEffectState() }
                launch { observeEvents() }
                launch { observeAnalyticsEvents() }
            }
        }
    }

    private suspend fun observeState(): Nothing =
        viewModel.screenStateFlow.collect { state ->
            when (state) {
                is VisualEffectsScreenState.Initial -> Unit
                is VisualEffectsScreenState.Success -> showScreenData(state.data)
            }
        }

    private suspend fun observeBlurEffectState(): Nothing =
        viewModel.blurEffectStateFlow.collect { state ->
            when (state) {
                is BlurVisualEffectsState.Initial -> Unit
                is BlurVisualEffectsState.Success -> showBlurEffect(state.data)
            }
        }

    private suspend fun observeBackgroundColorEffectState(): Nothing =
        viewModel.backgroundColorEffectStateFlow.collect { state ->
            when (state) {
                is BackgroundColorVisualEffectsState.Initial -> Unit
                is BackgroundColorVisualEffectsState.Success -> showBackgroundColorEffect(state.data)
            }
        }

    private suspend fun observeEvents() =
        viewModel.screenEventFlow.collect { event ->
            when (event) {
                is VisualEffectsScreenEvent.VideoEffectApplied -> {
                    // The opener applies the saved effects to its own camera source.
                    setScreenResult(bundleOf("VISUAL_EFFECT_APPLIED" to true))
                    // The result is set before dismiss, so it is already in place when the sheet
                    // closes.
                    dismiss()
                }
                is VisualEffectsScreenEvent.VideoEffectReset -> Unit
                is VisualEffectsScreenEvent.VideoEffectClose -> dismiss()
            }
        }

    private suspend fun observeAnalyticsEvents() =
        viewModel.analyticsEventFlow.collect { event ->
            VisualEffectsAnalyticsEventsHandler.handle(event)
        }

    private fun showScreenData(data: VisualEffectsScreenData) {
        // The preview and its container both follow canShowPreview, and reset is enabled only
        // while some effect is applied.
        binding.videoContainerView.isVisible = data.canShowPreview
        binding.videoView.isVisible = data.canShowPreview
        binding.resetButton.isEnabled = data.isEffectsApplied

        val videoSource = data.videoSource
        // If the same source arrives again in a new state, it keeps rendering. A different source,
        // or null, first stops the old one, and null leaves the preview empty.
        if (videoSource == renderedVideoSource) return
        stopRenderingVideoSource()
        if (videoSource != null) {
            binding.videoView.renderVideoSource(videoSource)
            // Mirroring is read from each new source, so switching to another source updates it as
            // well.
            binding.videoView.setIsMirrored(videoSource.isMirrored)
            renderedVideoSource = videoSource
        }
    }

    private fun stopRenderingVideoSource() {
        // Returns at once when nothing is rendered, so showScreenData and onDestroyView can both
        // call it at any time.
        val videoSource = renderedVideoSource ?: return
        binding.videoView.stopRenderingVideoSource(videoSource)
        renderedVideoSource = null
    }

    private fun showBlurEffect(data: BlurVisualEffectData) {
        with(binding.blurEffectView) {
            // The listener is taken off while the state is shown, so showing it is not taken for
            // a user's toggle.
            backgroundBlurSwitch.setOnCheckedChangeListener(null)
            backgroundBlurSwitch.isChecked = data.isBlurEnabled
            backgroundBlurSwitch.setOnCheckedChangeListener(blurSwitchListener)

            blurIntensityView.isEnabled = data.isBlurEnabled
            // The slider rejects values outside its range, so the intensity from the view model is
            // clamped first. With a range of 0 to 100, a value of 130 would be shown as 100.
            blurIntensityView.value = data.blurIntensity.toFloat()
                .coerceIn(blurIntensityView.valueFrom, blurIntensityView.valueTo)
        }
    }

    private fun showBackgroundColorEffect(data: BackgroundColorVisualEffectData) {
        with(binding.colorBackgroundEffectView) {
            backgroundColorSwitch.setOnCheckedChangeListener(null)
            backgroundColorSwitch.isChecked = data.isBackgroundEnabled
            backgroundColorSwitch.setOnCheckedChangeListener(backgroundColorSwitchListener)

            backgroundColorsContainer.isVisible = data.isBackgroundEnabled
            // All chips are rebuilt on every state, so the stroke moves to the newly selected
            // color. The list is visible only while the background effect is enabled.
            backgroundColorsContainer.removeAllViews()
            data.colors.forEach { color ->
                backgroundColorsContainer.addView(createColorView(color, color == data.selectedColor))
            }
        }
    }

    private fun createColorView(color: String, isSelected: Boolean): View =
        MaterialCardView(requireContext()).apply {
            layoutParams = FlexboxLayout.LayoutParams(COLOR_VIEW_SIZE_IN_PX, COLOR_VIEW_SIZE_IN_PX).apply {
                setMargins(COLOR_VIEW_MARGIN_IN_PX, COLOR_VIEW_MARGIN_IN_PX, COLOR_VIEW_MARGIN_IN_PX, COLOR_VIEW_MARGIN_IN_PX)
            }
            radius = COLOR_VIEW_SIZE_IN_PX / 2f
            // Color.parseColor throws IllegalArgumentException for a string it cannot read, so
            // each entry in data.colors must be a color string such as "#FF0000".
            setCardBackgroundColor(Color.parseColor(color))
            strokeColor = MaterialColors.getColor(this, com.google.android.material.R.attr.colorPrimary)
            // Every chip gets the primary-color stroke, but only the selected chip gives it a
            // width, so the others show no border.
            strokeWidth = if (isSelected) SELECTED_COLOR_STROKE_WIDTH_IN_PX else 0
            setOnClickListener { viewModel.onBackgroundColorSelected(color) }
        }

    private companion object {
        /**
         * These sizes are converted from dp once, when the companion is first used.
         */
        val COLOR_VIEW_SIZE_IN_PX = ResourcesUtils.getPxByDp(40)
        val COLOR_VIEW_MARGIN_IN_PX = ResourcesUtils.getPxByDp(4)
        val SELECTED_COLOR_STROKE_WIDTH_IN_PX = ResourcesUtils.getPxByDp(3)
    }
}

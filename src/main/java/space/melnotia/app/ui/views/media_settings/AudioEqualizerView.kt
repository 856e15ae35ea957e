/*
 * Drives a three-bar audio level meter, or swaps it for a muted-microphone icon. showEqualizer
 * hides the icon and maps the raw level through a clamp and an easing curve to a 0–100 percentage.
 * Each bar then gets a random height between the shared minimum and its own scaled ceiling.
 * Heights animate from the bar's current measured height, so repeated calls move on from wherever
 * the last animation stopped. Bar size limits are read from dimension resources once, at
 * construction.
 */
package space.melnotia.app.ui.views.media_settings

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import kotlin.math.max
import kotlin.math.min
import kotlin.random.Random
import space.melnotia.app.R
import space.melnotia.app.databinding.AudioEqualizerViewBinding
import space.melnotia.utils.resources.ResourcesUtils

/**
 * Holds no mutable state; only the binding and the pixel sizes cached when the object is built.
 */
class AudioEqualizerView(
    private val binding: AudioEqualizerViewBinding
) {
    private val minBarHeightInPx: Int = getDimensionPixels(R.dimen.audio_equalizer_bar_min_height)
    private val maxFirstBarHeightInPx: Int =
        getDimensionPixels(R.dimen.audio_equalizer_first_bar_max_height)
    private val maxSecondBarHeightInPx: Int =
        getDimensionPixels(R.dimen.audio_equalizer_second_bar_max_height)
    private val maxThirdBarHeightInPx: Int =
        getDimensionPixels(R.dimen.audio_equalizer_third_bar_max_height)

    fun showAudioDisabled() {
        binding.micIcon.visibility = View.VISIBLE
        binding.equalizerView.visibility = View.GONE
        binding.micIcon.setImageDrawable(ResourcesUtils.getDrawable(R.drawable.ic_mic_off_red))
    }

    fun showEqualizer(audioLevelPercent: Int) {
        binding.micIcon.visibility = View.GONE
        binding.equalizerView.visibility = View.VISIBLE

        val percentAudioLevelPercent = getNormalizedAudioLevelPercent(audioLevelPercent)

        showFirstBar(percentAudioLevelPercent)
        showSecondBar(percentAudioLevelPercent)
        showThirdBar(percentAudioLevelPercent)
    }

    /**
     * Levels are capped at 40 and divided by 40, then eased with DecelerateInterpolator's default
     * curve, 1 - (1 - x)^2, so quiet sounds already raise the bars noticeably. Example: 20 gives
     * 0.5, eased to 0.75, returned as 75; any level of 40 or more returns 100. A negative level is
     * not clamped, so the result goes negative and the bars later fall to the minimum height.
     */
    private fun getNormalizedAudioLevelPercent(audioLevelPercent: Int): Float {
        val boundedAudioLevelPercent =
            min(audioLevelPercent, MAX_AUDIO_LEVEL_PERCENT_BOUNDARY_FOR_EQUALIZER).toFloat()
        val fraction =
            boundedAudioLevelPercent / MAX_AUDIO_LEVEL_PERCENT_BOUNDARY_FOR_EQUALIZER.toFloat()

        return DecelerateInterpolator().getInterpolation(fraction) * 100
    }

    private fun showFirstBar(percentMaxItemHeight: Float) {
        animateBarHeight(
            barView = binding.firstBarView,
            newHeight = getBarHeightByAudioLevelPercent(maxFirstBarHeightInPx, percentMaxItemHeight)
        )
    }

    private fun showSecondBar(percentMaxItemHeight: Float) {
        animateBarHeight(
            barView = binding.secondBarView,
            newHeight = getBarHeightByAudioLevelPercent(maxSecondBarHeightInPx, percentMaxItemHeight)
        )
    }

    private fun showThirdBar(percentMaxItemHeight: Float) {
        animateBarHeight(
            barView = binding.thirdBarView,
            newHeight = getBarHeightByAudioLevelPercent(maxThirdBarHeightInPx, percentMaxItemHeight)
        )
    }

    /**
     * The percentage scales this bar's ceiling, truncated to whole pixels, and the final height is
     * drawn at random up to that ceiling. Example: a 30 px ceiling at 75 gives 22, so the bar
     * lands anywhere from the minimum height to 22 px.
     */
    private fun getBarHeightByAudioLevelPercent(maxHeight: Int, audioLevelPercent: Float): Int {
        val maxItemHeight = (maxHeight * audioLevelPercent / 100).toInt()

        return getRandomValueInRange(
            from = minBarHeightInPx,
            until = maxItemHeight
        )
    }

    /**
     * Each frame writes the animated value into the layout params and reassigns them, which
     * requests a new layout for the bar; the start value is the bar's measured height, not its
     * target from a previous call.
     */
    private fun animateBarHeight(barView: View, newHeight: Int) {
        ValueAnimator.ofInt(barView.measuredHeight, newHeight)
            .apply {
                this.duration = CHANGE_VIEW_HEIGHT_ANIMATION_DURATION_MILLISECONDS

                addUpdateListener { animator ->
                    val animatedValue = animator.animatedValue as Int
                    val layoutParams = barView.layoutParams
                    layoutParams.height = animatedValue
                    barView.layoutParams = layoutParams
                }
            }
            .start()
    }

    private fun getDimensionPixels(dimenResId: Int): Int =
        ResourcesUtils.getDimensionPixels(dimenResId)

    /**
     * The upper bound is raised to at least `from` and made inclusive by the +1. A ceiling below
     * the minimum, including a negative one, therefore always yields exactly `from` instead of an
     * empty range that Random would reject.
     */
    private fun getRandomValueInRange(from: Int, until: Int): Int =
        Random.nextInt(
            from = from,
            until = max(from, until) + 1
        )

    private companion object {
        // Audio level at which the bars reach their full ceiling; anything above is treated the
        // same.
        const val MAX_AUDIO_LEVEL_PERCENT_BOUNDARY_FOR_EQUALIZER = 40
        const val CHANGE_VIEW_HEIGHT_ANIMATION_DURATION_MILLISECONDS = 50L
    }
}

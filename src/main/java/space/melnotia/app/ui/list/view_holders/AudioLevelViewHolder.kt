/*
 * Shows one audio-level row by picking a microphone icon from the enabled flag and the level, then
 * animating the progress bar toward the new level. Each call to bind replaces the stored data and
 * then runs both steps, so the helpers must only run after bind has set the data field.
 */
package space.melnotia.app.ui.list.view_holders

import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.ViewGroup
import space.melnotia.app.R
import space.melnotia.app.databinding.AudioLevelItemBinding
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.data.AudioLevelData
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder

class AudioLevelViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup) : BaseViewHolder(layoutInflater, parent, R.layout.audio_level_item) {

    private lateinit var data: AudioLevelData

    private val binding = AudioLevelItemBinding.bind(itemView)

    fun bind(listItem: ListItem) {
        data = listItem.data as AudioLevelData

        showMicIcon()
        showAudioLevel()
    }

    private fun showMicIcon() {
        // Enabled with a level above 0 shows the active icon, and enabled at 0 shows the static on
        // icon. When audio is disabled, the disabled icon is shown whatever the level is.
        val isMicIconResource = when {
            data.isAudioEnabled && data.percentValue > 0 -> R.drawable.ic_mic_check_active
            data.isAudioEnabled -> R.drawable.ic_static_mic_on
            else -> R.drawable.ic_mic_disabled
        }
        binding.micIcon.setImageResource(isMicIconResource)
    }

    private fun showAudioLevel() {
        // The animation starts from the bar's current progress, not from 0, so a change from 20 to
        // 60 moves smoothly over 50 ms.
        val animator = ValueAnimator.ofInt(binding.audioLevelProgress.progress, data.percentValue).apply {
            duration = CHANGE_AUDIO_LEVEL_ANIMATION_DURATION_MILLISECONDS
            addUpdateListener { animation: ValueAnimator ->
                binding.audioLevelProgress.progress = animation.animatedValue as Int
            }
        }
        animator.start()
    }

    private companion object {
        const val CHANGE_AUDIO_LEVEL_ANIMATION_DURATION_MILLISECONDS = 50L
    }
}

/*
 * Binds a user preview row: the user's name, an avatar with a letters placeholder, an audio level
 * indicator and an optional video view. A full bind casts the item's data to UserPreviewData and
 * stores it. It then stops the previous item's video source on this row's view and redraws every
 * part from the stored data. updateAudioLevel is the lighter path: it replaces the stored data but
 * redraws only the audio indicator, leaving name, avatar and video as they were.
 */
package space.melnotia.app.ui.list.view_holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import space.melnotia.app.R
import space.melnotia.app.databinding.UserPreviewItemBinding
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.data.UserPreviewData
import space.melnotia.app.ui.extensions.UserNameExtensions.generateAvatarColorByName
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.app.ui.views.PlaceholderLettersDrawable
import space.melnotia.app.ui.views.media_settings.AudioEqualizerView
import space.melnotia.extensions.image_loaders.ImageLoader

class UserPreviewHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup
): BaseViewHolder(
    layoutInflater = layoutInflater,
    parent = parent,
    contentLayoutId = R.layout.user_preview_item
) {

    private val binding: UserPreviewItemBinding = UserPreviewItemBinding.bind(itemView)
    private val audioEqualizerView = AudioEqualizerView(binding.audioEqualizerView)

    /**
     * Set by bind or updateAudioLevel; every show method reads it, so calling one before either of
     * those throws because the property is lateinit.
     */
    private lateinit var data: UserPreviewData
    /**
     * Remembers the source last given to the video view, so the next bind can stop rendering it
     * before switching.
     */
    private var videoSourceReleaser: VideoSourceReleaser? = null

    /*
     *
     * Methods
     *
     */

    fun bind(listItem: ListItem) {
        updateData(listItem.data as UserPreviewData)
        showUserName()
        showUserAvatar()
        showEqualizer()
        showVideo()
    }

    fun updateAudioLevel(listItem: ListItem) {
        data = (listItem.data as UserPreviewData)
        showEqualizer()
    }

    private fun updateData(userPreviewData: UserPreviewData) {
        this.data = userPreviewData
        // Release runs before the releaser is replaced, so a recycled row stops rendering the
        // previous user's source before it gets the new one.
        videoSourceReleaser?.release()
        videoSourceReleaser = VideoSourceReleaser(binding.videoView, data.videoSource)
    }

    private fun showVideo() {
        binding.videoView.visibility = if (data.isVideoEnabled) View.VISIBLE else View.GONE

        // Visibility is set before this early return, so a row with video disabled is hidden even
        // without a source. A row with video enabled but no source stays visible and renders
        // nothing new.
        val videoSource = data.videoSource ?: return
        binding.videoView.renderVideoSource(videoSource)
        binding.videoView.setIsMirrored(videoSource.isMirrored)
    }

    private fun showUserAvatar() {
        val url = data.roomUser?.avatarUrl
        binding.userAvatar.visibility = View.VISIBLE

        val username = data.roomUser?.username
        val color = generateAvatarColorByName(username).colorResourceId
        val placeholder = PlaceholderLettersDrawable(username, color)
        // The same letters drawable shows while the image loads and also if loading fails.
        ImageLoader.load(url).centerCrop().placeholder(placeholder).error(placeholder).into(binding.userAvatar)
    }

    private fun showEqualizer() {
        if (data.isAudioEnabled) {
            audioEqualizerView.showEqualizer(data.volumeLevel)
        } else {
            audioEqualizerView.showAudioDisabled()
        }
    }

    private fun showUserName() {
        binding.usernameText.text = data.roomUser?.username
    }

}

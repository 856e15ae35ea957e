/*
 * Draws one participant row in a room's user list. The row shows a raised-hand marker, the name,
 * an avatar loaded from a URL with a letters placeholder, a role label, camera and microphone
 * icons, and a border that marks the active speaker. The view holder keeps no per-item fields, and
 * bind rewrites every view it uses, so a recycled row never shows the previous participant's
 * values. CameraIcon and MicrophoneIcon choose the drawables from the media-control, on-state and
 * permission flags.
 */
package space.melnotia.app.ui.list.view_holders.room.users

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes

import space.melnotia.app.R
import space.melnotia.app.data.entities.room.ParticipantId
import space.melnotia.app.data.entities.room.RoomRole
import space.melnotia.app.databinding.UserItemBinding
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.room.icon.CameraIcon
import space.melnotia.app.ui.data.entities.room.icon.MicrophoneIcon
import space.melnotia.app.ui.data.entities.room.user_list.UserInList
import space.melnotia.app.ui.extensions.UserNameExtensions
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.app.ui.views.PlaceholderLettersDrawable
import space.melnotia.extensions.image_loaders.ImageLoader
import space.melnotia.utils.resources.ResourcesUtils

class UserViewHolder(inflater: LayoutInflater, parent: ViewGroup) : BaseViewHolder(inflater, parent, R.layout.user_item) {
    private companion object {
        /**
         * The text size is in sp and is passed to the placeholder drawable. The stroke widths are
         * in dp and are converted to pixels before they are applied to the card.
         */
        const val USER_LETTERS_AVATAR_TEXT_SIZE_IN_SP = 14
        const val ACTIVE_SPEAKER_STROKE_WIDTH_IN_DP = 2
        const val INACTIVE_SPEAKER_STROKE_WIDTH_IN_DP = 1
    }

    private val binding = UserItemBinding.bind(itemView)

    fun bind(item: ListItem) {
        // Throws ClassCastException if the payload is not UserInList.
        val data = item.data as UserInList
        updateHandReactionVisibility(data.isHandRaised)
        showUserName(data.name)
        showUserAvatar(data.name, data.avatarUrl)
        showUserRole(isLocalUser(data.id), data.role)
        showUserCameraState(data.isMediaControlled, data.hasVideoFromCamera, data.hasCameraPermission)
        showUserMicrophoneState(data.isMediaControlled, data.isMicOn, data.hasMicrophonePermission)
        showUserMicrophoneActivity(data.isActiveSpeaker)
    }

    private fun updateHandReactionVisibility(isHandRaised: Boolean) {
        binding.handReactionImage.visibility = if (isHandRaised) View.VISIBLE else View.GONE
    }

    private fun showUserName(userName: String) {
        binding.userNameText.text = userName
    }

    private fun showUserAvatar(userName: String, avatarUrl: String?) {
        // The placeholder letters come from the user name, and generateAvatarColorByName picks the
        // background colour. The same drawable also serves as the error image, so a failed load
        // looks the same as a row that is still loading.
        val placeholder = PlaceholderLettersDrawable(userName, backgroundColorRes = UserNameExtensions.generateAvatarColorByName(userName).colorResourceId, textSizeInSp = USER_LETTERS_AVATAR_TEXT_SIZE_IN_SP)
        val error = placeholder

        ImageLoader.load(avatarUrl)
                .centerCrop()
                .placeholder(placeholder)
                .error(error)
                .into(binding.userAvatarImage)
    }

    private fun showUserRole(isLocalUser: Boolean, role: RoomRole?) {
        val localUserRoleText = if (isLocalUser) ResourcesUtils.getString(R.string.label_you) else null

        // Any role not listed here, including a null role, maps to null, so no role text is
        // produced.
        val participantRoleText = when (role) {
            RoomRole.OWNER -> ResourcesUtils.getString(R.string.label_owner_role)
            RoomRole.MODERATOR -> ResourcesUtils.getString(R.string.label_administrator_role)
            RoomRole.SPEAKER -> ResourcesUtils.getString(R.string.label_speaker_role)
            else -> null
        }

        // For the local user with MODERATOR, the label_you and label_administrator_role strings
        // are joined with " | ". For a local user with no listed role, only label_you is shown.
        // For a remote user with a role, only the role is shown. When both parts are null, text is
        // null and the label is hidden with GONE.
        @SuppressLint("SetTextI18n") val text = when {
            localUserRoleText != null && participantRoleText != null -> "$localUserRoleText | $participantRoleText"
            participantRoleText == null -> localUserRoleText
            else -> participantRoleText
        }
        binding.userRoleText.text = text
        binding.userRoleText.visibility = if (text == null) View.GONE else View.VISIBLE
    }

    private fun showUserCameraState(isMediaControlled: Boolean, hasVideoFromCamera: Boolean, hasCameraPermission: Boolean) {
        // A missing camera permission sets the disabled flag, so CameraIcon can return the
        // disabled variant whatever the on-state is. The microphone icon below follows the same
        // pattern.
        val disabledIcon = !hasCameraPermission
        val cameraIcon = CameraIcon().getIcon(isMediaControlled, hasVideoFromCamera, disabledIcon)
        binding.cameraImage.setImageDrawable(cameraIcon)
    }

    private fun showUserMicrophoneState(isMediaControlled: Boolean, isMicOn: Boolean, hasMicrophonePermission: Boolean) {
        val disabledIcon = !hasMicrophonePermission
        val micIcon = MicrophoneIcon().getIcon(isMediaControlled, isMicOn, disabledIcon)
        binding.microphoneImage.setImageDrawable(micIcon)
    }

    private fun showUserMicrophoneActivity(isActiveSpeaker: Boolean) {
        // An active speaker gets a 2 dp success_base border. Everyone else gets a 1 dp
        // secondary_02 border.
        val strokeWidthInDp = if (isActiveSpeaker) ACTIVE_SPEAKER_STROKE_WIDTH_IN_DP else INACTIVE_SPEAKER_STROKE_WIDTH_IN_DP
        @ColorRes val strokeWidthColor = if (isActiveSpeaker) R.color.success_base else R.color.secondary_02

        binding.userCardView.strokeWidth = ResourcesUtils.getPxByDp(strokeWidthInDp)
        binding.userCardView.strokeColor = ResourcesUtils.getColor(strokeWidthColor)
    }

    private fun isLocalUser(participantId: ParticipantId): Boolean {
        // The local user is identified by the ParticipantId subtype, not by comparing id values.
        return participantId is ParticipantId.LocalParticipantId
    }
}

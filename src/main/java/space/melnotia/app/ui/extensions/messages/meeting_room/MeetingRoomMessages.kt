/*
 * Shows meeting-room notices through a shared Messages helper: error, progress, success and
 * information messages, plus confirmation dialogs built from fixed string resources. The
 * connecting, reconnecting and network-error messages share one remembered MessageType, so the
 * same state is not shown twice in a row, and hideMessage clears it so the next state message
 * appears again. Connecting and reconnecting notices are also held back while the waiting-room
 * view inside the passed view is visible. Text is looked up through ResourcesUtils.
 */
package space.melnotia.app.ui.extensions.messages.meeting_room

import android.view.View
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference
import space.melnotia.app.R
import space.melnotia.app.data.entities.room.StopScreenSharingCause
import space.melnotia.app.ui.extensions.Messages
import space.melnotia.app.ui.views.room.WaitingRoomView
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.utils.resources.ResourcesUtils

class MeetingRoomMessages(view: View?, lifecycleOwner: LifecycleOwner) {

    /**
     * Every display call is delegated here; the view and lifecycle owner are passed through
     * unchanged.
     */
    private val messages = Messages(view, lifecycleOwner)

    /**
     * Holds the last connection-state message shown, or null before any is shown and after
     * hideMessage. Only the three state methods set it; success, error and dialog methods leave it
     * as it is.
     */
    private var lastShowedRoomMessageType: MessageType? = null

    /**
     * A weak reference keeps this helper from holding the waiting-room view alive. If the view is
     * null, has no such child, or has been collected, the waiting room counts as not visible.
     */
    private val weakWaitingRoomView = WeakReference<WaitingRoomView?>(view?.findViewById(R.id.waiting_room_view))

    fun showFinishCallErrorMessage(message: String?, anchorView: View) {
        // A null message falls back to the generic server error text.
        messages.showErrorMessage(message ?: getString(R.string.error_server), anchorView)
    }

    fun showBroadcastDemonstrationLoadingError(anchorView: View) {
        messages.showErrorMessage(getString(R.string.error_broadcast_loading_error), anchorView)
    }

    fun showWebViewDemonstrationError(message: String, anchorView: View) {
        messages.showErrorMessage(message, anchorView)
    }

    fun showMessageAboutReconnectingToRoom(anchorView: View) {
        // For example, two reconnect calls in a row show one message, but a connecting call
        // between them changes the type and the next reconnect shows again. When the waiting room
        // is visible the type is not recorded, so a later call after it hides still shows.
        val isNeedShowMessage = lastShowedRoomMessageType != MessageType.Reconnecting && !isWaitingRoomVisible()
        if (isNeedShowMessage) {
            lastShowedRoomMessageType = MessageType.Reconnecting
            messages.showErrorProgressMessage(
                getString(R.string.error_try_to_reconnect_after_internet_connection_disappears),
                anchorView
            )
        }
    }

    fun showMessageAboutNetworkError(error: String?, anchorView: View, onRefreshButtonClick: () -> Unit) {
        // Unlike connecting and reconnecting, the network error is not held back by the waiting
        // room. It is shown once until another state message or hideMessage resets the type.
        val isNeedShowMessage = lastShowedRoomMessageType != MessageType.Error
        if (isNeedShowMessage) {
            lastShowedRoomMessageType = MessageType.Error
            messages.showErrorRefreshMessage(
                error ?: getString(R.string.error_no_internet_connection_please_check),
                anchorView,
                onRefreshButtonClick
            )
        }
    }

    fun showMessageAboutConnectingToRoom(anchorView: View) {
        // Same repeat and waiting-room rules as the reconnecting message, tracked with the
        // Connecting type.
        val isNeedShowMessage = lastShowedRoomMessageType != MessageType.Connecting && !isWaitingRoomVisible()
        if (isNeedShowMessage) {
            lastShowedRoomMessageType = MessageType.Connecting
            messages.showSuccessProgressMessage(getString(R.string.description_connecting_to_room), anchorView)
        }
    }

    fun showMessageAboutChannelError(anchorView: View) {
        // Channel errors reuse the reconnecting message, so a channel error right after a
        // reconnect notice shows nothing new.
        showMessageAboutReconnectingToRoom(anchorView)
    }

    fun hideMessage() {
        // Clearing the type lets any state message be shown again after the hide.
        lastShowedRoomMessageType = null
        messages.hideMessage()
    }

    fun showPermissionsDeniedMessage(messageTextResId: Int) {
        messages.showPermissionsDeniedMessage(messageTextResId)
    }

    fun showMediaForceStoppedMessage(mediaLabel: MediaLabel, anchorView: View) {
        // Only microphone and camera produce a message; any other label returns without showing
        // anything.
        val stringId = when (mediaLabel) {
            MediaLabel.MICROPHONE -> R.string.description_administrator_switched_off_microphone
            MediaLabel.CAMERA -> R.string.description_administrator_switched_off_camera
            else -> return
        }
        val message = ResourcesUtils.getString(stringId)
        showSuccessMessage(message, anchorView)
    }

    fun showStopScreenSharingMessage(onConfirmButtonClick: () -> Unit) {
        // The callback is handed to Messages for the confirm button; no callback is given for
        // cancel.
        messages.showConfirmationOfAction(
            titleStringRes = R.string.screen_broadcast,
            descriptionStringRes = R.string.description_stop_screen_broadcast,
            confirmationButtonNameStringRes = R.string.button_stop,
            cancelButtonNameStringRes = R.string.button_cancel,
            onConfirmButtonClick = onConfirmButtonClick,
            overrideThemeResId = R.style.NewAlertDialogTheme
        )
    }

    fun showScreenSharingStoppedMessage(cause: StopScreenSharingCause?) {
        // A null cause shows nothing.
        if (cause == null) return
        // The value held here is the resolved text for the cause, not a resource id, and it
        // becomes the description.
        val stringId = ResourcesUtils.getString(
            when (cause) {
                StopScreenSharingCause.FORCED_BY_ADMIN -> R.string.description_administrator_switched_off_screen_share
                StopScreenSharingCause.NO_PERMISSION -> R.string.description_stop_screen_broadcast_due_to_missing_permissions
                StopScreenSharingCause.DISCONNECT_FROM_ROOM -> R.string.description_stop_screen_broadcast_due_to_disconnect_from_room
            }
        )
        val title = ResourcesUtils.getString(R.string.screen_broadcast)
        showInformationMessage(title, stringId)
    }

    fun showConfirmationCloseRoomMessage(onConfirmButtonClick: () -> Unit) {
        messages.showConfirmationOfAction(
            titleStringRes = R.string.title_confirmation_leaving_call,
            descriptionStringRes = R.string.description_confirmation_leaving_call,
            confirmationButtonNameStringRes = R.string.button_leave,
            cancelButtonNameStringRes = R.string.button_cancel,
            onConfirmButtonClick = onConfirmButtonClick,
            overrideThemeResId = R.style.NewAlertDialogTheme
        )
    }

    fun showConfirmationCloseRoomForEveryoneMessage(onConfirmButtonClick: () -> Unit) {
        messages.showConfirmationOfAction(
            titleStringRes = R.string.title_confirmation_end_call_for_everyone,
            descriptionStringRes = R.string.description_confirmation_end_call_for_everyone,
            confirmationButtonNameStringRes = R.string.button_end_for_all_and_leave,
            cancelButtonNameStringRes = R.string.button_cancel,
            onConfirmButtonClick = onConfirmButtonClick,
            overrideThemeResId = R.style.NewAlertDialogTheme
        )
    }

    fun showInformationMessage(title: String, description: String) {
        messages.showInformationMessage(title, description)
    }

    fun showSuccessMessage(text: String, anchorView: View) {
        messages.showSuccessMessage(text, anchorView)
    }

    private fun getString(stringResId: Int): String {
        return ResourcesUtils.getString(stringResId)
    }

    private fun isWaitingRoomVisible(): Boolean {
        val waitingRoomView = weakWaitingRoomView.get()
        // Only View.VISIBLE counts; INVISIBLE and GONE both count as hidden.
        return waitingRoomView != null && waitingRoomView.visibility == View.VISIBLE
    }

    /**
     * Only the connection-state messages have a type; the other messages are not tracked.
     */
    private enum class MessageType { Error, Connecting, Reconnecting }

}

/*
 * A full-screen overlay that shows the local user's join-approval state for a meeting room and
 * fades itself out once approval arrives. The host passes each MeetingRoomData to
 * updateWaitingRoom, which sends the approval value to one of four handlers and sets the
 * back-button label once. The waiting, denied and not-needed handlers go straight to
 * setWaitingRoomViewVisibility, which tells the listener about every change. The approved handler
 * instead runs a delayed fade whose end hides the view and reports that the room closed.
 * Visibility survives recreation through a Bundle that wraps the superclass state.
 */
package space.melnotia.app.ui.views.room

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.annotation.StringRes

import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.InsetterDsl
import dev.chrisbanes.insetter.applyInsetter

import space.melnotia.app.R
import space.melnotia.app.data.entities.room.JoinApproval
import space.melnotia.app.data.entities.room.MeetingRoomData
import space.melnotia.app.data.extensions.canViewRoomsListOrDefault
import space.melnotia.app.databinding.WaitingRoomViewBinding
import space.melnotia.utils.resources.ResourcesUtils

class WaitingRoomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * The superclass state is nested under SUPER_STATE_KEY beside the visibility flag, so both
     * travel in one Bundle.
     */
    private companion object {
        const val SUPER_STATE_KEY = "super"
        const val IS_WAITING_ROOM_VIEW_VISIBLE_KEY = "isWaitingRoomVisible"
        const val ALPHA_START_POINT = 1f
        const val ALPHA_END_POINT = 0f
        const val ALPHA_ANIMATION_DURATION_IN_MILLIS = 300L
        /**
         * The 700 ms delay plus the 300 ms fade keeps the approved message on screen for about one
         * second before the view hides.
         */
        const val ALPHA_ANIMATION_START_DELAY_IN_MILLIS = 700L
    }

    private lateinit var binding: WaitingRoomViewBinding
    /**
     * Stays null until setWaitingRoomViewListener is called, and every callback and back click is
     * dropped until then.
     */
    private var listener: WaitingRoomViewListener? = null

    /**
     * initViews must run first because setupListeners reads the lateinit binding, which would
     * throw if it were still unassigned.
     */
    init {
        initViews()
        setupListeners()
    }

    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putBoolean(IS_WAITING_ROOM_VIEW_VISIBLE_KEY, visibility == VISIBLE)
        bundle.putParcelable(SUPER_STATE_KEY, super.onSaveInstanceState())
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            // A missing key reads as false, so the view is restored as GONE.
            val isWaitingRoomVisible = state.getBoolean(IS_WAITING_ROOM_VIEW_VISIBLE_KEY)
            // Visibility is set directly rather than through setWaitingRoomViewVisibility, so
            // restoring fires no listener callback and does not reset alpha.
            visibility = if (isWaitingRoomVisible) {
                VISIBLE
            } else {
                GONE
            }
            super.onRestoreInstanceState(state.getParcelable(SUPER_STATE_KEY))
        } else {
            // State that is not a Bundle goes to the superclass unchanged.
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * Insets are applied to the inflated child root, not to this FrameLayout itself.
     */
    fun applyInsetter(build: InsetterDsl.() -> Unit): Insetter {
        return binding.root.applyInsetter(build)
    }

    fun setWaitingRoomViewListener(listener: WaitingRoomViewListener) {
        this.listener = listener
    }

    fun updateWaitingRoom(meetingRoomData: MeetingRoomData) {
        setJoinApprovalState(meetingRoomData.localUserJoinApproval)
        updateBackButtonText(meetingRoomData.featurePermission.canViewRoomsListOrDefault())
    }

    private fun initViews() {
        // The layout is inflated with no parent, so its root layout attributes are ignored and
        // addView gives it default params.
        val rootView = inflate(context, R.layout.waiting_room_view, null)
        addView(rootView)

        binding = WaitingRoomViewBinding.bind(rootView)
    }

    private fun setupListeners() {
        // Consumes all touches so they don't reach the views underneath
        binding.root.setOnTouchListener { _, _ -> true }
        binding.backButton.setOnClickListener { listener?.onBackButtonClicked() }
    }

    private fun setJoinApprovalState(joinApproval: JoinApproval) {
        when (joinApproval) {
            JoinApproval.WAITING -> {
                onJoinApprovalIsWaiting()
            }
            JoinApproval.DENIED -> {
                onJoinDenied()
            }
            JoinApproval.APPROVED -> {
                onJoinApproved()
            }
            JoinApproval.NOT_NEEDED -> {
                // This hides the view at once, with no fade and no onWaitingRoomClosed callback.
                setWaitingRoomViewVisibility(false)
            }
        }
    }

    private fun onJoinApprovalIsWaiting() {
        binding.loadingProgressView.visibility = VISIBLE
        // The waiting state uses a color state list, while the denied state uses a single color.
        val colorStateList = ResourcesUtils.getColorStateList(R.color.bg_waiting_room_description)
        binding.descriptionText.setTextColor(colorStateList)
        setDescription(R.string.description_waiting_moderator_approval)
        setWaitingRoomViewVisibility(true)
    }

    private fun onJoinDenied() {
        binding.loadingProgressView.visibility = GONE
        binding.descriptionText.setTextColor(ResourcesUtils.getColor(R.color.orange))
        setDescription(R.string.description_moderator_declined_request)
        setWaitingRoomViewVisibility(true)
    }

    private fun onJoinApproved() {
        // The fade runs only while the view is shown. If approval arrives while the view is
        // hidden, nothing changes and neither callback fires.
        if (visibility == VISIBLE) {
            binding.loadingProgressView.visibility = GONE
            // The button stays GONE after the fade; setWaitingRoomViewVisibility(true) brings it
            // back the next time the view is shown.
            binding.backButton.visibility = GONE
            setDescription(R.string.description_moderator_approved_request)
            animateWaitingRoomCloseAfterApprovedJoin()
        }
    }

    private fun animateWaitingRoomCloseAfterApprovedJoin() {
        // This animates this view's own alpha from 1 to 0, starting from 1 whatever the current
        // alpha is.
        val animator = ObjectAnimator.ofFloat(
            this,
            ALPHA,
            ALPHA_START_POINT,
            ALPHA_END_POINT
        )
        animator.startDelay = ALPHA_ANIMATION_START_DELAY_IN_MILLIS
        animator.duration = ALPHA_ANIMATION_DURATION_IN_MILLIS
        // Only the end is handled. Animator.cancel() also sends onAnimationEnd, so a cancelled
        // fade still hides the view and reports the close.
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // Alpha is left at 0 after the fade; showing the view again resets it.
            override fun onAnimationEnd(animation: Animator) {
                // The view is hidden first, so the listener gets
                // onWaitingRoomVisibilityChanged(false) before onWaitingRoomClosed.
                setWaitingRoomViewVisibility(false)
                listener?.onWaitingRoomClosed()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
    }

    /**
     * Showing the view restores alpha 1 and the back button, because the approved path leaves
     * alpha at 0 and the button GONE. The listener is told on every call, even when visibility
     * does not change.
     */
    private fun setWaitingRoomViewVisibility(isVisible: Boolean) {
        if (isVisible) {
            alpha = ALPHA_START_POINT
            binding.backButton.visibility = VISIBLE
        }
        this.visibility = if (isVisible) VISIBLE else GONE
        listener?.onWaitingRoomVisibilityChanged(isVisible)
    }

    private fun setDescription(@StringRes descriptionResId: Int) {
        binding.descriptionText.text = ResourcesUtils.getString(descriptionResId)
    }

    private fun updateBackButtonText(canViewRoomList: Boolean) {
        var buttonStringRes: Int
        // Once the button has any text, the label is fixed. For example, a first update with
        // canViewRoomList true sets the back-to-rooms label, and a later false update leaves it as
        // it is.
        if (binding.backButton.text.isNotEmpty()) return

        buttonStringRes = if (canViewRoomList) {
            R.string.button_back_to_rooms
        } else {
            R.string.button_go_back
        }
        binding.backButton.text = ResourcesUtils.getString(buttonStringRes)
    }

    /**
     * Callbacks run on whatever thread calls updateWaitingRoom or the animator, with no switching
     * here.
     */
    interface WaitingRoomViewListener {
        fun onWaitingRoomVisibilityChanged(isVisible: Boolean)
        fun onWaitingRoomClosed()
        fun onBackButtonClicked()
    }
}

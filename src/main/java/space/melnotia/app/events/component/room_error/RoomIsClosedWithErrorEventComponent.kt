/*
 * Component that shows a message when a room closes with an error cause. Its presenter, obtained
 * from Koin and bound by Moxy, delivers the cause through showMessageThatRoomIsClosedWithError.
 * The message helper is rebuilt for each fragment view, and back stack resume and pause are passed
 * to the presenter.
 */
package space.melnotia.app.events.component.room_error

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import moxy.MvpDelegate
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import org.koin.java.KoinJavaComponent

import space.melnotia.app.R
import space.melnotia.app.data.entities.room.CloseRoomCause
import space.melnotia.app.events.base.EventComponent
import space.melnotia.app.ui.extensions.Messages

class RoomIsClosedWithErrorEventComponent(
    private val fragment: Fragment,
    parentMvpDelegate: MvpDelegate<*>
) : EventComponent(
    fragment = fragment,
    parentMvpDelegate = parentMvpDelegate,
), RoomIsClosedWithErrorEventView {

    /**
     * Filled by the generated presenters binder from providePresenter.
     */
    @InjectPresenter
    lateinit var presenter: RoomIsClosedWithErrorEventPresenter

    @ProvidePresenter
    fun providePresenter(): RoomIsClosedWithErrorEventPresenter {
        // Resolved from the Koin root scope, so its lifetime is not tied to this fragment.
        return KoinJavaComponent.getKoin().scopeRegistry.rootScope.get<RoomIsClosedWithErrorEventPresenter>(RoomIsClosedWithErrorEventPresenter::class)
    }

    /**
     * Tied to the current view and its lifecycle owner, so it is recreated in onViewCreated for
     * each new view.
     */
    private lateinit var messages: Messages

    override fun onViewCreated() {
        messages = Messages(fragment.view, fragment.getViewLifecycleOwner())
    }

    override fun onDestroyView() {
    }

    override fun onBackStackResume() {
        presenter.onBackStackResumed()
    }

    override fun onBackStackPause() {
        presenter.onBackStackPaused()
    }

    override fun showMessageThatRoomIsClosedWithError(cause: CloseRoomCause) {
        // Causes outside these three fall to the else branch and show nothing.
        when (cause) {
            CloseRoomCause.CONNECTION_FAILURE -> {
                showMessageThatRoomIsClosedWithConnectionFailure()
            }
            CloseRoomCause.MAX_PARTICIPANTS_IN_ROOM_RESTRICTION -> {
                showMessageThatRoomIsClosedWithMaxParticipantsInRoomRestriction()
            }
            CloseRoomCause.INACTIVE_CALL -> {
                showMessageThatRoomIsClosedDueToInactiveCall()
            }
            else -> {}
        }
    }

    /**
     * Shows an error message with no title.
     */
    private fun showMessageThatRoomIsClosedWithConnectionFailure() {
        val message = getString(R.string.error_no_internet_connection_please_check)
        messages.showErrorMessage(message)
    }

    /**
     * Shows an information message with a title and a description.
     */
    private fun showMessageThatRoomIsClosedWithMaxParticipantsInRoomRestriction() {
        val title = getString(R.string.title_unlimited_conferences)
        val message = getString(R.string.error_max_participants_in_room_restriction)
        messages.showInformationMessage(title, message)
    }

    private fun showMessageThatRoomIsClosedDueToInactiveCall() {
        messages.showInformationMessage(
            title = getString(R.string.title_conference_ended),
            description = getString(R.string.description_conference_ended_due_to_inactivity)
        )
    }

    /**
     * Uses the fragment's resources, so it needs the fragment attached to a context.
     */
    private fun getString(@StringRes stringRes: Int): String {
        return fragment.getString(stringRes)
    }
}

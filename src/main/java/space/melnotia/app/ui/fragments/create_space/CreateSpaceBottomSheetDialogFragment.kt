/*
 * Turns the presenter's commands into UI changes. Name validation errors toggle the confirm
 * button, and the start and end of creation toggle a waiting overlay. Success dismisses the sheet,
 * while failure shows a message. Typing and the confirm tap are forwarded to the presenter, which
 * decides what comes next.
 */
package space.melnotia.app.ui.fragments.create_space

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.getKoinScope
import space.melnotia.app.R
import space.melnotia.app.analytics.screens.create_space.CreateSpaceAnalytics
import space.melnotia.app.databinding.CreateSpaceFragmentBinding
import space.melnotia.app.mvp.presenters.spaces.CreateSpacePresenter
import space.melnotia.app.mvp.views.spaces.CreateSpaceView
import space.melnotia.app.ui.extensions.Messages
import space.melnotia.app.ui.fragments.dialogs.base.BaseBottomSheetDialogFragment
import space.melnotia.extensions.setResult
import space.melnotia.extensions.viewBinding

/**
 * Bottom sheet that creates a space from the entered name; the screen below learns of the new
 * space through the "IS_SPACE_CREATED" result.
 */
class CreateSpaceBottomSheetDialogFragment : BaseBottomSheetDialogFragment(), CreateSpaceView {

    private val binding by viewBinding(CreateSpaceFragmentBinding::bind)

    private val presenter by moxyPresenter {
        // Moxy calls this only when it has no presenter kept for this screen, so a recreated
        // fragment reuses the earlier presenter instead of resolving a new factory instance.
        getKoinScope().get<CreateSpacePresenter>()
    }

    private var messages: Messages? = null

    override val layoutResource: Int
        get() = R.layout.create_space_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to the view lifecycle: it is created for each new view and released in
        // onDestroyView.
        messages = Messages(view, viewLifecycleOwner)
        setupDialogHeight()
        setupListeners()
    }

    override fun onDestroyView() {
        // Dropping the reference before the view goes leaves no link to a destroyed view. Error
        // messages that arrive afterwards are skipped by the safe call in showSpaceCreationError.
        messages = null
        super.onDestroyView()
    }

    override fun showInvalidSpaceNameError(error: String) {
        binding.spaceNameInput.showInputError(error)
        binding.confirmButton.isEnabled = false
    }

    override fun resetInvalidSpaceNameError() {
        binding.spaceNameInput.clearInputError()
        binding.confirmButton.isEnabled = true
    }

    override fun showContinuationUnavailable() {
        binding.confirmButton.isEnabled = false
    }

    override fun showSpaceCreated() {
        findNavController().setResult("IS_SPACE_CREATED", true)
        dismiss()
    }

    override fun showSpaceCreationError(error: String) {
        messages?.showErrorMessage(error)
    }

    override fun startSpaceCreation() {
        binding.waitingView.root.isVisible = true
        binding.confirmButton.isEnabled = false
    }

    override fun endSpaceCreation() {
        binding.waitingView.root.isVisible = false
        // Re-enables confirm only for a non-blank name. For example, a name made only of spaces
        // keeps the button disabled after a failed attempt.
        binding.confirmButton.isEnabled = binding.spaceNameInput.text.isNotBlank()
    }

    override fun sendAnalyticsEvent(event: CreateSpaceAnalyticsScreenEvent) {
        // The when covers every subtype of the sealed event, so a new event type needs its own
        // branch here.
        when (event) {
            is CreateSpaceAnalyticsScreenEvent.CreateSpace -> CreateSpaceAnalytics.sendSpaceCreationEvent()
            is CreateSpaceAnalyticsScreenEvent.SpaceCreated -> CreateSpaceAnalytics.sendSpaceCreatedEvent()
        }
    }

    private fun setupListeners() {
        binding.spaceNameInput.doOnTextChanged { text ->
            presenter.onSpaceNameChanged(text)
        }
        binding.confirmButton.setOnClickListener {
            presenter.onConfirmButtonClicked()
        }
    }
}

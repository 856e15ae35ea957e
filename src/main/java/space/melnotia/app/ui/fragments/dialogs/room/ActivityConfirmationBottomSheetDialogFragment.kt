/*
 * Shows a countdown fed by the view model, plus a confirm button. The view model is created with
 * the remaining call time from the navigation arguments. Confirming sets the result and closes the
 * sheet; closing it any other way sets no result here.
 */
package space.melnotia.app.ui.fragments.dialogs.room

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import space.melnotia.app.R
import space.melnotia.app.databinding.ActivityConfirmationFragmentBinding
import space.melnotia.app.mvp.presenters.room.ActivityConfirmationScreenEvent
import space.melnotia.app.mvp.presenters.room.ActivityConfirmationViewModel
import space.melnotia.app.ui.fragments.dialogs.base.BaseBottomSheetDialogFragment
import space.melnotia.extensions.viewBinding
import space.melnotia.utils.resources.ResourcesUtils

/**
 * Asks whether the call is still attended, counting down the time until it ends; the answer goes
 * back to the meeting room as the "ACTIVITY_CONFIRMED" result.
 */
class ActivityConfirmationBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {

    private val args by navArgs<ActivityConfirmationBottomSheetDialogFragmentArgs>()
    private val binding by viewBinding(ActivityConfirmationFragmentBinding::bind)

    private val viewModel: ActivityConfirmationViewModel by viewModel {
        // The Long must match the single parameter the view model definition reads. The lambda
        // runs when viewModel is first used, after the arguments are available.
        parametersOf(args.timeUntilEndOfCallInMillis)
    }

    override val layoutResource: Int
        get() = R.layout.activity_confirmation_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupDialogHeight()
        setupListeners()
        observeEvents()
    }

    private fun setupListeners() {
        binding.confirmButton.setOnClickListener {
            setScreenResult(bundleOf("ACTIVITY_CONFIRMED" to true))
            dismiss()
        }
    }

    private fun observeEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collects only while the view is at least started, and restarts collection when it
            // starts again. The outer coroutine ends with the view.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.eventFlow.collect { event ->
                    when (event) {
                        is ActivityConfirmationScreenEvent.RemainingTimeUpdated ->
                            showRemainingTime(event.remainingSeconds)
                    }
                }
            }
        }
    }

    private fun showRemainingTime(remainingSeconds: Long) {
        // The seconds are narrowed to Int to choose the plural form; for example, 1 and 5 may pick
        // different wordings.
        binding.remainingTimeText.text =
            ResourcesUtils.getQuantityString(R.plurals.seconds_quantity, remainingSeconds.toInt())
    }
}

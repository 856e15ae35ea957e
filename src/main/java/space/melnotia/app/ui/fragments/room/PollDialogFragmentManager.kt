/*
 * Counts the clients of the shared PollDialogFragment. Each initialize call injects the caller's
 * FragmentManager and lifecycle and increments the count. destroy decrements it and disposes the
 * dialog only when the count reaches zero. showPolls and hidePolls forward straight to the dialog.
 */
package space.melnotia.app.ui.fragments.room

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import space.melnotia.chat_sdk.core_module.chat_core.polls.polls_list.PollsList
import space.melnotia.chat_sdk.ui.PollDialogFragment

internal object PollDialogFragmentManager {

  var managerClientCount = 0

  fun initialize(fragmentManager: FragmentManager, lifecycleOwner: LifecycleOwner) {
    PollDialogFragment.injectFragmentManager(
      fragmentManager = fragmentManager, lifecycleOwner = lifecycleOwner
    )
    managerClientCount++
  }

  fun destroy() {
    managerClientCount--
    if (managerClientCount == 0) {
      PollDialogFragment.dispose()
    }
  }

  fun showPolls(chatPolls: PollsList) {
    PollDialogFragment.injectPolls(chatPolls = chatPolls)
  }

  fun hidePolls() {
    PollDialogFragment.hidePolls()
  }
}

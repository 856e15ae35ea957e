package space.melnotia.chat_sdk.ui

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

/**
 * Where PollDialogFragment shows the polls: the host's fragment manager, while its lifecycle owner
 * is started.
 */
internal interface PollDialogFragmentController {
    /**
     * Either may be null, and then there is no host to show polls in.
     */
    var fragmentManager: FragmentManager?
    var parentLifecycleOwner: LifecycleOwner?

    fun destroy()
}

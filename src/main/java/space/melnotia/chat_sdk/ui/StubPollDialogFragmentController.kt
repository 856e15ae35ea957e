/*
 * Keeps a fragment manager and a parent lifecycle owner as plain nullable fields; destroy sets
 * both back to null, dropping those references.
 */
package space.melnotia.chat_sdk.ui

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

internal class StubPollDialogFragmentController : PollDialogFragmentController {

    override var fragmentManager: FragmentManager? = null
    override var parentLifecycleOwner: LifecycleOwner? = null

    override fun destroy() {
        fragmentManager = null
        parentLifecycleOwner = null
    }
}

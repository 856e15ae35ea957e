/*
 * Closes the sign-up-success screen when the user has no default room. The check runs once at
 * creation and again on each resume, and a null from getDefaultRoom queues a CloseScreen event.
 * The screen state stays Initial.
 */
package space.melnotia.app.ui.fragments.sign_up_successfully

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import space.melnotia.app.mvp.models.user.UserModel

class SignUpSuccessfullyViewModel(

    private val userModel: UserModel,

) : ViewModel() {

    private val mutableScreenState =
        MutableStateFlow<SignUpSuccessfullyScreenState>(SignUpSuccessfullyScreenState.Initial)
    /**
     * With unlimited capacity, send never suspends. An event sent before the view starts
     * collecting is buffered, and each event reaches only one collector.
     */
    private val screenEventChannel = Channel<SignUpSuccessfullyScreenEvent>(Channel.UNLIMITED)

    val screenStateFlow = mutableScreenState.asStateFlow()
    val screenEventFlow = screenEventChannel.receiveAsFlow()

    init {
        sendCloseEventIfNeed()
    }

    fun onViewResumed() {
        sendCloseEventIfNeed()
    }

    private fun sendCloseEventIfNeed() {
        viewModelScope.launch {
            if (userModel.getDefaultRoom() == null) sendEvent(SignUpSuccessfullyScreenEvent.CloseScreen)
        }
    }

    private suspend fun sendEvent(event: SignUpSuccessfullyScreenEvent) {
        screenEventChannel.send(event)
    }
}

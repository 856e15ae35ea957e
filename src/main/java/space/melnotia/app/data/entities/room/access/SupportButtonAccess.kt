/*
 * Copies a shared manager's stateFlow into a read-only StateFlow for the support button. The value
 * starts as false until the first emission, and copying runs only as long as the given scope is
 * active.
 */
package space.melnotia.app.data.entities.room.access

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import space.melnotia.app.utils.CarrotQuestManager

class SupportButtonAccess(scope: CoroutineScope) {

    private val mutableStateFlow = MutableStateFlow(false)
    fun subscribeToButtonState(): StateFlow<Boolean> {
        return mutableStateFlow.asStateFlow()
    }

    init {
        scope.launch {
            CarrotQuestManager
                .stateFlow
                .collect {
                    mutableStateFlow.value = it
                }
        }
    }
}

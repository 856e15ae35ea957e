/*
 * Holds the latest app focus state and streams it to subscribers. The state starts as null, which
 * subscribers never see, so nothing is emitted until the first focus report. New subscribers get
 * the latest event at once. Repeating the same report emits nothing new.
 */
package space.melnotia.app.mvp.models.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull

class AppFocusModelProd: AppFocusModel {

    private val appFocusStateFlow = MutableStateFlow<AppFocusEvent?>(null)

    override fun subscribeToAppFocusEvents(): Flow<AppFocusEvent> {
        return appFocusStateFlow.asStateFlow().filterNotNull()
    }

    override fun appFocused() {
        appFocusStateFlow.value = AppFocusEvent.Focused
    }

    override fun appUnfocused() {
        appFocusStateFlow.value = AppFocusEvent.Unfocused
    }
}

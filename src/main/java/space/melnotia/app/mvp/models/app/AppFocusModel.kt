/*
 * Publishes app focus changes and receives reports of gains and losses.
 */
package space.melnotia.app.mvp.models.app

import kotlinx.coroutines.flow.Flow

interface AppFocusModel {
    fun subscribeToAppFocusEvents(): Flow<AppFocusEvent>
    fun appFocused()
    fun appUnfocused()
}

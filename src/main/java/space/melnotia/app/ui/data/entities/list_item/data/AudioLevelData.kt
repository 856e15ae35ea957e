/*
 * Audio level row state: whether audio is on, and its percentage.
 */
package space.melnotia.app.ui.data.entities.list_item.data

data class AudioLevelData(
    val isAudioEnabled: Boolean,
    val percentValue: Int
)

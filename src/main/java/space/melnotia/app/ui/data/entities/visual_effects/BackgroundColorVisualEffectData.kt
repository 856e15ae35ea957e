/*
 * Immutable state for the background-color effect: on flag, color options, chosen color.
 */
package space.melnotia.app.ui.data.entities.visual_effects

data class BackgroundColorVisualEffectData(
    val isBackgroundEnabled: Boolean = false,
    val colors: List<String> = emptyList(),
    val selectedColor: String = ""
)

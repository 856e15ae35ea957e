/*
 * Feedback category entry identified by two resource ids; isSelected and isFilled both default to
 * false.
 */
package space.melnotia.app.ui.data.entities.list_item.data.feedback

data class FeedbackCategoryData(
    val idResourceId: Int,
    val iconResourceId: Int,
    val isSelected: Boolean = false,
    val isFilled: Boolean = false
)

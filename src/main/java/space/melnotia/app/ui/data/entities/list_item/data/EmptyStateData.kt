/*
 * Holds one string resource id for an empty-state description.
 */
package space.melnotia.app.ui.data.entities.list_item.data

import androidx.annotation.StringRes

data class EmptyStateData(
    @StringRes val descriptionResId: Int
)

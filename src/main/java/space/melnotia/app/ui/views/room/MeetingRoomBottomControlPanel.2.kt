package space.melnotia.app.ui.views.room

import android.view.View
import android.view.ViewGroup

/**
 * Replaces all children with the given views, in list order. An empty list leaves the group empty.
 */
private fun ViewGroup.setViews(views: List<View>) {
    removeAllViews()
    views.forEach { view -> addView(view) }
}

/*
 * Contract for components that take a new item list and apply it through diffing.
 */
package space.melnotia.app.ui.list.diff_utils

interface DiffUtilsUpdater<T> {
    fun updateItemsWithDiffUtil(items: List<T>)
}

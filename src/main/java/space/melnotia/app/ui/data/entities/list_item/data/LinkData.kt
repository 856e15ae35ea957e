/*
 * Mutable pair of link title and URL, either of which may be null.
 */
package space.melnotia.app.ui.data.entities.list_item.data

data class LinkData(
    var title: String?,
    var url: String?
)

/*
 * Holds a name and a boolean value, both mutable vars, so changing either alters this object's
 * equals and hashCode.
 */
package space.melnotia.app.ui.data.entities.list_item.data

data class SelectableData(
    var name: String?,
    var value: Boolean
)

package space.melnotia.app.ui.data.entities.list_item

/**
 * Null means the view holder's own default applies.
 */
data class Settings(
    var marginTopInDp: Int? = null,
    var marginBottomInDp: Int? = null,
    var marginStartInDp: Int? = null,
    var marginEndInDp: Int? = null,
    var maxLength: Int = Int.MAX_VALUE,
    var inputType: Int? = null,
    var imeOptions: Int? = null
)

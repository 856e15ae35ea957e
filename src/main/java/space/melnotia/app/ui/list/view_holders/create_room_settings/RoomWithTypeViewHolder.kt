/*
 * Shows a room's name and type in one list row, with vertical margins taken from the item's
 * settings. bind stores the item's data and settings in fields, then the margin and text helpers
 * read those fields. So bind must run before either helper, and each new bind replaces what the
 * row shows.
 */
package space.melnotia.app.ui.list.view_holders.create_room_settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import space.melnotia.app.R
import space.melnotia.app.databinding.RoomWithTypeItemBinding
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.Settings
import space.melnotia.app.ui.data.entities.list_item.data.create_room_settings.RoomWithTypeData
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.utils.resources.ResourcesUtils

class RoomWithTypeViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup) :
    BaseViewHolder(layoutInflater, parent, R.layout.room_with_type_item) {

    private val binding = RoomWithTypeItemBinding.bind(itemView)

    private lateinit var data: RoomWithTypeData

    private lateinit var settings: Settings

    fun bind(item: ListItem) {
        // The item's data must be a RoomWithTypeData or this cast throws.
        data = item.data as RoomWithTypeData
        settings = item.settings

        setupMargins()
        setText()
    }

    private fun setupMargins() {
        // A null margin becomes 0 dp and is still written, so a reused row never keeps the margin
        // from an earlier item.
        val marginTop = settings.marginTopInDp ?: 0
        val marginBottom = settings.marginBottomInDp ?: 0
        itemView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = ResourcesUtils.getPxByDp(marginTop)
            bottomMargin = ResourcesUtils.getPxByDp(marginBottom)
        }
    }

    private fun setText() {
        binding.nameText.text = data.roomName
        binding.typeText.text = data.roomType
    }
}

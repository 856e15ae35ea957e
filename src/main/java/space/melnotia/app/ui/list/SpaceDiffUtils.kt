/*
 * Tells DiffUtil how two lists of ListItem differ. Two items are the same only when their types
 * match, and rooms must also share a room id. Items of any other type count as the same item
 * whenever the types match. Contents are compared only for rooms.
 */
package space.melnotia.app.ui.list

import androidx.recyclerview.widget.DiffUtil
import space.melnotia.app.ui.data.constants.list.ListItemTypes
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.data.RoomData

/**
 * Используется для высчета изменений в списке пространств.
 */
class SpaceDiffUtils(private val oldList: List<ListItem>, private val newList: List<ListItem>) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        // Returning false here means the old item is removed and the new one inserted, rather than
        // updated in place.
        if (oldItem.type != newItem.type) {
            return false
        }

        if (oldItem.type == ListItemTypes.ROOM) {
            val oldRoom = oldItem.data as RoomData
            val newRoom = newItem.data as RoomData

            return oldRoom.room.id == newRoom.room.id
        }

        // Any two items of the same non-room type count as the same item.
        return true
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        if (oldItem.type != ListItemTypes.ROOM) {
            return true
        }

        // DiffUtil calls this only after areItemsTheSame returned true, so both items are rooms
        // and both casts hold.
        val oldRoom = oldItem.data as RoomData
        val newRoom = newItem.data as RoomData

        return oldRoom == newRoom
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        // DiffUtil asks for a payload only for items that are the same but whose contents changed,
        // and it always gets true back.
        return true
    }

}

/*
 * Item callback for media settings rows that matches rows by type and id and compares their data
 * and settings. It singles out the user preview row: when that row's audio toggle or volume
 * changes, the payload is AUDIO_LEVEL, so a binder can refresh only that part. Every other change
 * gets true.
 */
package space.melnotia.app.ui.list.diff_utils.media_settings

import androidx.recyclerview.widget.DiffUtil

import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.data.UserPreviewData

class MediaSettingsListItemsAsyncDiffUtils : DiffUtil.ItemCallback<ListItem>() {
    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        return oldItem.type == newItem.type && oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        return oldItem.data == newItem.data &&
                oldItem.settings == newItem.settings
    }

    override fun getChangePayload(oldItem: ListItem, newItem: ListItem): Any? {
        return if (isUserPreviewAudioLevelChanged(oldItem, newItem)) {
            MediaSettingsUpdatingType.AUDIO_LEVEL
        } else {
            true
        }
    }

    private fun isUserPreviewAudioLevelChanged(oldItem: ListItem, newItem: ListItem): Boolean {
        if (!isUserPreview(oldItem, newItem)) {
            return false
        }
        // Both ids are USER_PREVIEW at this point, so the data is expected to be UserPreviewData;
        // any other data type would make this cast throw.
        val oldItemPreviewData = oldItem.data as UserPreviewData
        val newItemPreviewData = newItem.data as UserPreviewData
        // Example: volume going from 3 to 5 with audio still on gives AUDIO_LEVEL, while a change
        // elsewhere in the preview data gives true.
        return oldItemPreviewData.isAudioEnabled != newItemPreviewData.isAudioEnabled ||
                oldItemPreviewData.volumeLevel != newItemPreviewData.volumeLevel
    }

    private fun isUserPreview(oldItem: ListItem, newItem: ListItem): Boolean {
        return oldItem.id == "USER_PREVIEW" &&
                newItem.id == "USER_PREVIEW"
    }
}

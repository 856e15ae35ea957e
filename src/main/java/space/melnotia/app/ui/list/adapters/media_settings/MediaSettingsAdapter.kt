/*
 * Shows the media settings screen as a recycled list whose rows are chosen by item id rather than
 * by item type. Four fixed ids map to view types. Camera and audio settings share
 * SelectInputViewHolder and its listener, while the user preview and audio level rows bind without
 * a listener. The payload overload lets the user preview refresh only its audio level when the
 * first payload is MediaSettingsUpdatingType.AUDIO_LEVEL. All other rows and payloads go to the
 * base adapter. Lists are replaced through submitList, and MediaSettingsListItemsAsyncDiffUtils
 * computes the changes.
 */
package space.melnotia.app.ui.list.adapters.media_settings

import android.view.LayoutInflater
import android.view.ViewGroup

import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.list.adapters.base.BaseAsyncAdapter
import space.melnotia.app.ui.list.diff_utils.DiffUtilsUpdater
import space.melnotia.app.ui.list.diff_utils.media_settings.MediaSettingsListItemsAsyncDiffUtils
import space.melnotia.app.ui.list.diff_utils.media_settings.MediaSettingsUpdatingType
import space.melnotia.app.ui.list.view_holders.AudioLevelViewHolder
import space.melnotia.app.ui.list.view_holders.SelectInputViewHolder
import space.melnotia.app.ui.list.view_holders.UserPreviewHolder
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder

class MediaSettingsAdapter(
    layoutInflater: LayoutInflater,
    private val selectInputViewHolderListener: SelectInputViewHolder.SelectInputViewHolderListener
) : BaseAsyncAdapter<ListItem, BaseViewHolder>(
    layoutInflater,
    MediaSettingsListItemsAsyncDiffUtils()
), DiffUtilsUpdater<ListItem> {

    private companion object {
        const val TYPE_USER_PREVIEW = 1
        const val TYPE_AUDIO_LEVEL = 2
        const val TYPE_CAMERA_SETTINGS = 3
        const val TYPE_AUDIO_SETTINGS = 4
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = when (viewType) {
        TYPE_USER_PREVIEW -> UserPreviewHolder(layoutInflater, parent)
        TYPE_AUDIO_LEVEL -> AudioLevelViewHolder(layoutInflater, parent)
        // The same holder class is used as for audio settings, but the separate view type keeps
        // the camera and audio rows in separate RecyclerView recycle pools.
        TYPE_CAMERA_SETTINGS -> SelectInputViewHolder(layoutInflater, parent)
        TYPE_AUDIO_SETTINGS -> SelectInputViewHolder(layoutInflater, parent)
        else -> throwUnknownViewHolderTypeException()
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: ListItem) {
        when (holder.itemViewType) {
            TYPE_USER_PREVIEW -> (holder as UserPreviewHolder).bind(item)
            TYPE_AUDIO_LEVEL -> (holder as AudioLevelViewHolder).bind(item)
            TYPE_CAMERA_SETTINGS,
            TYPE_AUDIO_SETTINGS -> (holder as SelectInputViewHolder).bind(item, selectInputViewHolderListener)
        }
    }

    /**
     * Only the user preview row treats payloads in a special way. Every other view type falls
     * through to the base implementation with the same payloads.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, item: ListItem, payloads: List<Any>) {
        when (holder.itemViewType) {
            TYPE_USER_PREVIEW -> {
                // `as?` binds tighter than `==`. An empty payload list or a first payload of
                // another kind gives null, which leads to a full bind. An AUDIO_LEVEL payload that
                // is not first is ignored.
                val isUpdatableAudioLevel = payloads.firstOrNull() as? MediaSettingsUpdatingType == MediaSettingsUpdatingType.AUDIO_LEVEL
                val userPreviewHolder = holder as UserPreviewHolder
                if (isUpdatableAudioLevel) {
                    userPreviewHolder.updateAudioLevel(item)
                } else {
                    userPreviewHolder.bind(item)
                }
            }
            else -> super.onBindViewHolder(holder, item, payloads)
        }
    }

    /**
     * Rows are matched by exact id string. Any other id gives -1, which onCreateViewHolder rejects
     * as an unknown type.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position).id) {
        "USER_PREVIEW" -> {
            TYPE_USER_PREVIEW
        }
        "AUDIO_LEVEL" -> {
            TYPE_AUDIO_LEVEL
        }
        "CAMERA_SETTINGS" -> {
            TYPE_CAMERA_SETTINGS
        }
        "AUDIO_SETTINGS" -> {
            TYPE_AUDIO_SETTINGS
        }
        else -> {
            -1
        }
    }

    /**
     * Hands the whole new list to the async differ. Rows whose ids are missing from the new list
     * are removed by the diff.
     */
    override fun updateItemsWithDiffUtil(items: List<ListItem>) {
        submitList(items)
    }
}

/*
 * Gives each message attachment one of four display states, from in the cloud through downloading
 * to cached or failed; being sealed, a `when` over it can cover every state without an else
 * branch.
 */
package space.melnotia.chat_sdk.ui.ui.data.entities.list_item.message

import android.net.Uri

sealed interface UIMessageAttachmentStatus {

    data object Cloud : UIMessageAttachmentStatus

    data object Error : UIMessageAttachmentStatus

    data class Downloading(
        val downloadedFormatSize: String,
        val downloadedProgressInPercent: Int
    ) : UIMessageAttachmentStatus

    data class Cached(
        val cacheFileUri: Uri
    ) : UIMessageAttachmentStatus
}

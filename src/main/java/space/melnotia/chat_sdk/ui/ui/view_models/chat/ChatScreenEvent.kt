/*
 * Sealed set of one-off chat screen events; a when over them needs no else branch.
 */
package space.melnotia.chat_sdk.ui.ui.view_models.chat

import android.net.Uri
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.message.UIMessage

sealed class ChatScreenEvent {
    object CleanInput : ChatScreenEvent()
    /**
     * File name may be null; the Uri is required.
     */
    class OpenFile(val fileName: String?, val uri: Uri) : ChatScreenEvent()
    class ShowMessageActions(val message: UIMessage) : ChatScreenEvent()
    class RemainingIntervalBeforeSendingMessageUpdated(val intervalInSeconds: Long) :
        ChatScreenEvent()
}

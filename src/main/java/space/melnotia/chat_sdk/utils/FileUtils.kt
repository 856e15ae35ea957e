/*
 * Derives a file type label from a name's last dot-separated part, and formats byte sizes into an
 * uppercased display string.
 */
package space.melnotia.chat_sdk.utils

import android.text.format.Formatter
import space.melnotia.chat_sdk.ui.ChatUIInitializer

internal object FileUtils {
    fun getFileTypeByName(name: String?): String {
        // A name without a dot returns the whole name. Only a null name gives "file".
        return name?.split(".")?.lastOrNull() ?: "file"
    }

    fun formatFileSize(sizeInBytes: Long?): String {
        val formattedFileSize = Formatter.formatFileSize(ChatUIInitializer.context, sizeInBytes ?: 0)
            .replace(",", ".")
        return formattedFileSize.uppercase()
    }
}

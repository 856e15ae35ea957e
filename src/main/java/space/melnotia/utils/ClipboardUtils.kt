package space.melnotia.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import space.melnotia.app.application.App

object ClipboardUtils {

    fun copyToClipboard(text: String?) {
        // Uses the application context, so no activity is needed.
        val clipboardManager = App.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Replaces whatever the clipboard held; the clip carries no label.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, text))
    }

    /**
     * From API 33 the system itself confirms every copy, so the app shows its own message only
     * below it.
     */
    fun needShowCopyMessage(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
}

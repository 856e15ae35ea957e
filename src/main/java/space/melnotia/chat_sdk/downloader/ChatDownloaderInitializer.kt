package space.melnotia.chat_sdk.downloader

import android.annotation.SuppressLint
import android.content.Context
import com.ketch.Ketch

/**
 * Keeps the application context for the chat's attachment downloads; each chat session gets its own
 * ChatDownloadManager.
 */
object ChatDownloaderInitializer {

    /**
     * Only the application context is stored, so no Activity is kept alive by this static field.
     */
    @SuppressLint("StaticFieldLeak")
    private lateinit var context: Context

    fun initialize(context: Context) {
        this.context = context.applicationContext
    }

    /**
     * Must run after initialize.
     */
    internal fun createChatDownloadManager(): ChatDownloadManager {
        // Every manager gets its own Ketch instance. Calling this before initialize throws
        // UninitializedPropertyAccessException.
        return ChatDownloadManager(
            context = context,
            ketch = Ketch()
        )
    }
}

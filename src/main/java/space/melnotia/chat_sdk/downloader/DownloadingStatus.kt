package space.melnotia.chat_sdk.downloader

import android.net.Uri

/**
 * Where an attachment's file is: on the server only, queued or loading, failed, or in the cache.
 */
sealed class DownloadingStatus {

    data object Cloud : DownloadingStatus()

    data object Error : DownloadingStatus()

    /**
     * These are not data classes, so two instances with equal size and progress compare unequal.
     * Progress is stored as given, with no clamp to 0..100.
     */
    class Queue(size: Long, progress: Int) : DownloadingStatus() {
        val downloadedSize: Long = size
        val downloadedProgressInPercent: Int = progress
    }

    class Loading(size: Long, progress: Int) : DownloadingStatus() {
        val downloadedSize: Long = size
        val downloadedProgressInPercent: Int = progress
    }

    /**
     * The file is in the chat cache; the uri is the FileProvider one that other apps may open.
     */
    class Cached(uri: Uri) : DownloadingStatus() {
        val cacheFileUri: Uri = uri
    }
}

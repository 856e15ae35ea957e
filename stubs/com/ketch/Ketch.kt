// Stand-in for the Ketch download manager (com.ketch, not served by any registry): downloads a URL
// into a file with OkHttp on its own threads and reports queueing, start, progress, success,
// failure and cancellation to the caller on the main thread.
package com.ketch

import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Call
import okhttp3.OkHttpClient

class Ketch(private val okHttpClient: OkHttpClient = OkHttpClient()) {

    private val executor = Executors.newFixedThreadPool(MAX_PARALLEL_DOWNLOADS) { runnable ->
        Thread(runnable, "Ketch").apply { isDaemon = true }
    }
    private val mainHandler = Handler(Looper.getMainLooper())
    private val lastId = AtomicInteger()
    private val downloadById = ConcurrentHashMap<Int, Download>()

    /**
     * Downloads [url] into the file [fileName] in the folder [path]. The download waits in the
     * queue while [MAX_PARALLEL_DOWNLOADS] others run. Progress is in percent of the response's
     * length, reported each time it changes.
     */
    fun download(
        url: String,
        path: String,
        fileName: String,
        onQueue: () -> Unit = {},
        onStart: () -> Unit = {},
        onProgress: (progress: Int, downloadedBytes: Long) -> Unit = { _, _ -> },
        onSuccess: () -> Unit = {},
        onFailure: (error: String) -> Unit = {},
        onCancel: () -> Unit = {}
    ): Request {
        val request = Request(id = lastId.incrementAndGet(), url = url, path = path, fileName = fileName)
        val download = Download(request, onStart, onProgress, onSuccess, onFailure, onCancel)
        downloadById[request.id] = download
        mainHandler.post { onQueue() }
        executor.execute { run(download) }
        return request
    }

    /**
     * Stops the download [id]; its onCancel is called once it has stopped.
     */
    fun cancel(id: Int) {
        val download = downloadById[id] ?: return
        if (download.cancel()) {
            // It was still in the queue: its worker will find it cancelled and do nothing.
            downloadById.remove(id)
            mainHandler.post { download.onCancel() }
        }
    }

    private fun run(download: Download) {
        if (!download.start()) return
        mainHandler.post { download.onStart() }
        val request = download.request
        val file = File(request.path, request.fileName)
        try {
            val call = okHttpClient.newCall(okhttp3.Request.Builder().url(request.url).build())
            download.setCall(call)
            call.execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                val body = response.body ?: throw IOException("Empty response")
                val contentLength = body.contentLength()
                file.parentFile?.mkdirs()
                body.byteStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(BUFFER_SIZE)
                        var downloadedBytes = 0L
                        var lastProgress = -1
                        while (!download.isCancelled) {
                            val read = input.read(buffer)
                            if (read == -1) break
                            output.write(buffer, 0, read)
                            downloadedBytes += read
                            val progress =
                                if (contentLength > 0) (downloadedBytes * 100 / contentLength).toInt() else 0
                            if (progress != lastProgress) {
                                lastProgress = progress
                                val bytes = downloadedBytes
                                mainHandler.post { download.onProgress(progress, bytes) }
                            }
                        }
                    }
                }
            }
            if (download.isCancelled) {
                file.delete()
                mainHandler.post { download.onCancel() }
            } else {
                mainHandler.post { download.onSuccess() }
            }
        } catch (e: IOException) {
            file.delete()
            if (download.isCancelled) {
                mainHandler.post { download.onCancel() }
            } else {
                val error = e.message ?: e.toString()
                mainHandler.post { download.onFailure(error) }
            }
        } finally {
            downloadById.remove(request.id)
        }
    }

    private class Download(
        val request: Request,
        val onStart: () -> Unit,
        val onProgress: (Int, Long) -> Unit,
        val onSuccess: () -> Unit,
        val onFailure: (String) -> Unit,
        val onCancel: () -> Unit
    ) {
        private var isStarted = false
        private var call: Call? = null

        @Volatile
        var isCancelled = false
            private set

        /** Returns false if the download was cancelled while it waited in the queue. */
        @Synchronized
        fun start(): Boolean {
            if (isCancelled) return false
            isStarted = true
            return true
        }

        @Synchronized
        fun setCall(call: Call) {
            this.call = call
            if (isCancelled) call.cancel()
        }

        /** Returns true if the download had not started yet, so nothing else will report it. */
        @Synchronized
        fun cancel(): Boolean {
            if (isCancelled) return false
            isCancelled = true
            call?.cancel()
            return !isStarted
        }
    }

    private companion object {
        const val MAX_PARALLEL_DOWNLOADS = 3
        const val BUFFER_SIZE = 8 * 1024
    }
}

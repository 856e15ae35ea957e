/*
 * Tracks downloads of chat attachments through Ketch and publishes each attachment's status as a
 * StateFlow: queued, loading with progress, cached with a content URI, in the cloud, or failed.
 * download registers per-request callbacks that feed the private handlers. Those handlers update
 * the shared request, progress and status maps, all keyed by attachment id, and then publish a
 * snapshot. Files are fetched into cache/chat/temp/<fileId>, moved to cache/chat/<fileId> on
 * success and exposed through FileProvider. A download still queued after a timeout is cancelled
 * and ends as Error rather than Cloud.
 */
package space.melnotia.chat_sdk.downloader

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import com.ketch.Ketch
import com.ketch.Request
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ChatDownloadManager(
    private val context: Context,
    private val ketch: Ketch
) {

    /**
     * Runs the queue-timeout timers started in download; cancelled as a whole by destroy.
     */
    private val chatDownloadManagerScope = CoroutineScope(Dispatchers.IO)

    /**
     * Holds the pending queue-timeout job of each attachment. While an entry is present, a cancel
     * callback is reported as Error instead of Cloud, so onStart and cancelByUser remove it.
     */
    private val checkQueueJobByAttachmentId: MutableMap<Long, Job> = mutableMapOf()

    /**
     * Init blocks and property initializers run in textual order, so this runs before the maps
     * declared below exist and may only touch the filesystem. It clears partial downloads left in
     * temp and deletes cache entries past the lifetime limit.
     */
    init {
        removeTempFiles()
        removeOldFiles()
    }

    /**
     * Stops pending queue timers and asks Ketch to cancel every request still tracked. The
     * resulting status callbacks may still arrive after this.
     */
    fun destroy() {
        chatDownloadManagerScope.cancel()
        requestByAttachmentId.forEach {
            ketch.cancel(it.value.id)
        }
    }


    /* Request data */
    private val requestByAttachmentId: MutableMap<Long, Request> = mutableMapOf()


    /* Download progress */
    private val downloadProgressByAttachmentId: MutableMap<Long, Int> = mutableMapOf()


    /* Observable state */
    private val downloadStatusByAttachmentId: MutableMap<Long, DownloadingStatus> = mutableMapOf()

    /**
     * Every change to the status map is followed by assigning a fresh toMap copy here, so the
     * published value never shares the mutable map.
     */
    private val mutableDownloadState: MutableStateFlow<DownloadState> =
        MutableStateFlow(value = downloadStatusByAttachmentId.toMap())

    val downloadState: StateFlow<DownloadState> = mutableDownloadState.asStateFlow()


    /**
     * Recomputes the status of each listed attachment and publishes once at the end. An active
     * request gives Loading with the stored progress, an existing cached file gives Cached, and
     * anything else gives Cloud. Ids not in the list keep their old status.
     */
    fun updateAttachmentStatus(files: List<DownloadFile>) {
        files.forEach {
            with(it) {
                // Files without an attachment id are skipped, since the maps are keyed by id.
                if (attachmentId == null) return@forEach

                if (requestByAttachmentId[attachmentId] != null) {
                    downloadStatusByAttachmentId[attachmentId] = createLoadingStatus(
                        attachmentId = attachmentId,
                        attachmentSize = attachmentSize
                    )
                } else {
                    val cacheFileUri = createFileUri(
                        attachmentFileId = attachmentFileId,
                        attachmentName = attachmentName
                    )
                    if (cacheFileUri != null) {
                        downloadStatusByAttachmentId[attachmentId] = DownloadingStatus.Cached(
                            uri = cacheFileUri
                        )
                    } else {
                        downloadStatusByAttachmentId[attachmentId] = DownloadingStatus.Cloud
                    }
                }
            }
        }
        mutableDownloadState.value = downloadStatusByAttachmentId.toMap()
    }

    /**
     * Same decision as updateAttachmentStatus for a single attachment, but it neither stores nor
     * publishes the result. A null id is never a key in the request map, so it falls through to
     * the cache check.
     */
    fun getAttachmentStatus(
        attachmentId: Long?,
        attachmentSize: Long?,
        attachmentFileId: String?,
        attachmentName: String?,
    ): DownloadingStatus {
        return if (requestByAttachmentId[attachmentId] != null) {
            createLoadingStatus(
                attachmentId = attachmentId,
                attachmentSize = attachmentSize
            )
        } else {
            val cacheFileUri = createFileUri(
                attachmentFileId = attachmentFileId,
                attachmentName = attachmentName
            )

            cacheFileUri?.let { DownloadingStatus.Cached(uri = cacheFileUri) } ?: DownloadingStatus.Cloud
        }
    }

    /**
     * Cancels active downloads whose ids appear in the list and deletes the cached folders of the
     * listed file ids. Cancellation only reaches the state through the onCancel callback.
     */
    fun clearDeletedAttachment(files: List<DownloadFile>) {
        // Отменить загрузки удалённых вложений
        val requestKeys = requestByAttachmentId.keys
        val attachmentIds = files.mapNotNull { it.attachmentId }
        requestKeys.forEach {
            if (it in attachmentIds) {
                cancel(attachmentId = it)
            }
        }

        // Удалить файлы удалённых вложений на устройстве
        val attachmentFileIds = files.mapNotNull { it.attachmentFileId }
        attachmentFileIds.forEach { removeFile(fileId = it) }
    }

    /**
     * Cancels every active download whose id is missing from the given list, the inverse of the
     * check in clearDeletedAttachment.
     */
    fun cancelIfAttachmentRemoved(attachmentIds: List<Long>) {
        requestByAttachmentId.keys.forEach { id ->
            if (id !in attachmentIds) {
                cancel(attachmentId = id)
            }
        }
    }


    /* Manage download */
    fun cancel(attachmentId: Long?) {
        // Leaves any queue-timeout job in place. A download cancelled here while still queued
        // therefore ends as Error through onCancel; cancelByUser removes the job first, so it ends
        // as Cloud.
        val request = requestByAttachmentId[attachmentId] ?: return
        ketch.cancel(request.id)
    }

    fun cancelByUser(attachmentId: Long?) {
        // Removing the timeout job before cancelling makes onCancel take the Cloud branch, so a
        // user cancel is not shown as a failure.
        checkQueueJobByAttachmentId[attachmentId]?.cancel()
        checkQueueJobByAttachmentId.remove(attachmentId)
        val request = requestByAttachmentId[attachmentId] ?: return
        ketch.cancel(request.id)
    }

    fun download(
        attachmentId: Long?,
        attachmentName: String?,
        attachmentFileId: String?,
        attachmentFileUrl: String?,
        attachmentFileSize: Long?
    ) {
        // Without an id, URL or file id there is no map key or target path, so the call does
        // nothing.
        if (
            attachmentId == null
            || attachmentFileUrl.isNullOrEmpty()
            || attachmentFileId.isNullOrEmpty()
        ) return

        // Each callback is declared as a nullable var first so its lambda can clear itself after
        // the first call; later invocations then do nothing.
        var onQueue: (() -> Unit)? = null
        onQueue = {
            handleQueueDownloadStatus(attachmentId = attachmentId)
            onQueue = null
            val checkQueueJob = chatDownloadManagerScope.launch {
                // After the queue timeout, the download is cancelled if the status is still Queue.
                // The job entry is still in the map at that point, so onCancel reports Error.
                delay(LONG_QUEUE_TIME_IN_MILLISECONDS)
                if (downloadStatusByAttachmentId[attachmentId] is DownloadingStatus.Queue) {
                    cancel(attachmentId = attachmentId)
                }
            }
            checkQueueJobByAttachmentId[attachmentId] = checkQueueJob
        }
        var onStart: (() -> Unit)? = null
        onStart = {
            checkQueueJobByAttachmentId[attachmentId]?.cancel()
            checkQueueJobByAttachmentId.remove(attachmentId)
            handleStartDownloadState(
                attachmentId = attachmentId,
                attachmentFileSize = attachmentFileSize
            )
            onStart = null
        }
        // onProgress is cleared by success, failure and cancel, so a late progress event cannot
        // overwrite the final status with Loading.
        var onProgress: ((progress: Int) -> Unit)? = { progress ->
            handleProgressDownloadStatus(
                attachmentId = attachmentId,
                attachmentFileSize = attachmentFileSize,
                progress = progress
            )
        }
        var onSuccess: (() -> Unit)? = null
        onSuccess = {
            handleSuccessDownloadStatus(
                attachmentId = attachmentId,
                attachmentFileId = attachmentFileId,
                attachmentName = attachmentName
            )
            onProgress = null
            onSuccess = null
        }
        var onCancel: (() -> Unit)? = null
        onCancel = {
            if (checkQueueJobByAttachmentId[attachmentId] == null) {
                handleCancelDownloadStatus(
                    attachmentId = attachmentId,
                    attachmentFileId = attachmentFileId
                )
            } else {
                checkQueueJobByAttachmentId[attachmentId]?.cancel()
                checkQueueJobByAttachmentId.remove(attachmentId)

                handleFailureDownloadStatus(
                    attachmentId = attachmentId,
                    attachmentFileId = attachmentFileId
                )
            }

            onProgress = null
            onCancel = null
        }
        var onFailure: (() -> Unit)? = null
        onFailure = {
            handleFailureDownloadStatus(
                attachmentId = attachmentId,
                attachmentFileId = attachmentFileId
            )

            onProgress = null
            onFailure = null
        }

        // Ketch writes into the per-file temp directory under the attachment name, or the file id
        // when there is no name. createFileUri looks for the same name after the move.
        val request = ketch.download(
            url = attachmentFileUrl,
            path = getPathForDownload(fileId = attachmentFileId),
            fileName = attachmentName ?: attachmentFileId,
            onQueue = { onQueue?.invoke() },
            onStart = { onStart?.invoke() },
            onProgress = { progress, _ ->
                onProgress?.invoke(progress)
            },
            onSuccess = { onSuccess?.invoke() },
            onFailure = { onFailure?.invoke() },
            onCancel = { onCancel?.invoke() }
        )

        // The request is stored after Ketch returns. A request-map entry is what marks an
        // attachment as loading in the status queries, and progress restarts at 0.
        requestByAttachmentId[attachmentId] = request
        downloadProgressByAttachmentId[attachmentId] = 0
    }


    /* Download state handlers */
    private fun handleProgressDownloadStatus(
        attachmentId: Long,
        progress: Int,
        attachmentFileSize: Long?
    ) {
        downloadProgressByAttachmentId[attachmentId] = progress
        downloadStatusByAttachmentId[attachmentId] = createLoadingStatus(
            attachmentId = attachmentId,
            attachmentSize = attachmentFileSize
        )
        mutableDownloadState.value = downloadStatusByAttachmentId.toMap()
    }

    private fun handleStartDownloadState(attachmentId: Long, attachmentFileSize: Long?) {
        downloadStatusByAttachmentId[attachmentId] = createLoadingStatus(
            attachmentId = attachmentId,
            attachmentSize = attachmentFileSize
        )
        mutableDownloadState.value = downloadStatusByAttachmentId.toMap()
    }

    private fun handleQueueDownloadStatus(attachmentId: Long) {
        // Queue carries zero size and progress because nothing has been transferred yet.
        downloadStatusByAttachmentId[attachmentId] = DownloadingStatus.Queue(0L, 0)
        mutableDownloadState.value = downloadStatusByAttachmentId.toMap()
    }

    private fun handleSuccessDownloadStatus(
        attachmentId: Long,
        attachmentFileId: String,
        attachmentName: String?,
    ) {
        // Clearing the request first makes later status queries look at the cache instead of
        // reporting Loading.
        requestByAttachmentId.remove(attachmentId)
        downloadProgressByAttachmentId.remove(attachmentId)

        val from = File(context.cacheDir, "$ROOT_CACHE_FOLDER_NAME/$TEMP_FOLDER_NAME/$attachmentFileId")
        val to = File(context.cacheDir, "$ROOT_CACHE_FOLDER_NAME/$attachmentFileId")

        val source: Path = Paths.get(from.path)
        val destination: Path = Paths.get(to.path)
        // The target directory is deleted first because Files.move without REPLACE_EXISTING fails
        // when the destination exists.
        to.deleteRecursively()
        Files.move(source, destination)

        val cacheFileUri = createFileUri(
            attachmentFileId = attachmentFileId,
            attachmentName = attachmentName
        )

        // If the moved file cannot be found under the expected name, the attachment falls back to
        // Cloud rather than Cached.
        downloadStatusByAttachmentId[attachmentId] = cacheFileUri
            ?.let { DownloadingStatus.Cached(uri = it) }
            ?: DownloadingStatus.Cloud

        mutableDownloadState.value = downloadStatusByAttachmentId.toMap()
    }

    /**
     * Used for cancels that are not queue timeouts: it drops the request, progress and partial
     * temp folder, and shows the file as downloadable again.
     */
    private fun handleCancelDownloadStatus(
        attachmentId: Long,
        attachmentFileId: String,
    ) {
        requestByAttachmentId.remove(attachmentId)
        downloadProgressByAttachmentId.remove(attachmentId)
        removeTempFile(fileId = attachmentFileId)

        downloadStatusByAttachmentId[attachmentId] = DownloadingStatus.Cloud

        mutableDownloadState.value = downloadStatusByAttachmentId.toMap()
    }

    /**
     * Same cleanup as a cancel, but the status becomes Error.
     */
    private fun handleFailureDownloadStatus(
        attachmentId: Long,
        attachmentFileId: String,
    ) {
        requestByAttachmentId.remove(attachmentId)
        downloadProgressByAttachmentId.remove(attachmentId)
        removeTempFile(fileId = attachmentFileId)

        downloadStatusByAttachmentId[attachmentId] = DownloadingStatus.Error
        mutableDownloadState.value = downloadStatusByAttachmentId.toMap()
    }

    private fun createLoadingStatus(
        attachmentId: Long?,
        attachmentSize: Long?
    ): DownloadingStatus.Loading {
        // Loaded bytes are estimated from the percentage, for example progress 40 of a
        // 2,000,000-byte file gives 800,000. An unknown size gives 0.
        val progress = downloadProgressByAttachmentId[attachmentId] ?: 0
        val size = attachmentSize ?: 0L
        return DownloadingStatus.Loading(
            size = (progress / 100f * size).toLong(),
            progress = progress
        )
    }


    /* Filesystem */
    private fun removeFile(fileId: String) {
        // Returns quietly when the chat folder does not exist yet. Only the first entry whose path
        // ends with the file id is deleted.
        val chatCacheFolderFile = getChatCacheFolder() ?: return
        val targetFile: File? = chatCacheFolderFile.listFiles()?.firstOrNull {
            it.path.endsWith(fileId)
        }
        targetFile?.deleteRecursively()
    }

    private fun removeTempFile(fileId: String) {
        val chatTempCacheFolderFile = getChatTempCacheFolder() ?: return
        val targetFile: File? = chatTempCacheFolderFile.listFiles()?.firstOrNull {
            it.path.endsWith(fileId)
        }
        targetFile?.deleteRecursively()
    }

    /**
     * Deletes everything inside the temp folder but keeps the folder itself.
     */
    private fun removeTempFiles() {
        val chatTempCacheFolderFile = getChatTempCacheFolder() ?: return
        chatTempCacheFolderFile.listFiles()?.forEach {
            it.deleteRecursively()
        }
    }

    private fun removeOldFiles() {
        val chatCacheFolderFile = getChatCacheFolder() ?: return
        chatCacheFolderFile.listFiles()?.forEach {
            // Entries whose last modification is older than the lifetime limit are deleted, whole
            // directories included.
            if (it.lastModified() + MAX_CACHE_FILE_LIFETIME_IN_MILLISECONDS < System.currentTimeMillis()) {
                it.deleteRecursively()
            }
        }
    }

    /**
     * Creates the temp/<fileId> directory, including missing parents, so Ketch has a folder to
     * write into. This is also what first creates the chat and temp folders.
     */
    private fun getPathForDownload(fileId: String): String {
        val file = File(context.cacheDir, "$ROOT_CACHE_FOLDER_NAME/$TEMP_FOLDER_NAME/$fileId")
        file.mkdirs()
        return file.path
    }

    private fun getChatTempCacheFolder(): File? {
        return getChatCacheFolder()?.let { chatCacheFolderFile ->
            chatCacheFolderFile.listFiles()?.find { it.path.endsWith(TEMP_FOLDER_NAME) && it.isDirectory }
        }
    }

    /**
     * Looks only at direct children of the cache directory and returns null until a download has
     * created the folder.
     */
    private fun getChatCacheFolder(): File? = context.cacheDir.listFiles()?.find {
        it.path.endsWith(ROOT_CACHE_FOLDER_NAME)
                && it.isDirectory
    }

    /**
     * Returns a content URI for cache/chat/<fileId>/<name or fileId> only when that file exists.
     * It returns null on a missing or empty id or name, or when the chat folder is absent.
     */
    private fun createFileUri(
        attachmentFileId: String?,
        attachmentName: String?,
    ): Uri? {
        val filePath = getFilePath(fileId = attachmentFileId)
        // A download without a name is saved under its file id
        val fileName = attachmentName ?: attachmentFileId

        return if (filePath.isNullOrEmpty() || fileName.isNullOrEmpty()) {
            null
        } else {
            val filePathName: File = File(filePath, fileName)
            if (filePathName.exists()) {
                // The authority is the package name plus ".provider"; getUriForFile throws if the
                // file lies outside the paths configured for that provider.
                FileProvider.getUriForFile(context, "${context.packageName}.provider", filePathName)
            } else {
                null
            }
        }
    }

    /**
     * Builds the path string only; whether it exists is checked by the caller.
     */
    private fun getFilePath(fileId: String?): String? {
        if (fileId.isNullOrEmpty()) return null

        val chatCacheFolder = getChatCacheFolder() ?: return null
        return chatCacheFolder.path + "/" + fileId
    }


    /* Utils */
    private companion object {
        @Deprecated("Move to core utils")
        const val ROOT_CACHE_FOLDER_NAME: String = "chat"

        @Deprecated("Move to core utils")
        const val TEMP_FOLDER_NAME: String = "temp"

        /**
         * How long a download may stay queued before its timer cancels it with an Error result.
         */
        @Deprecated("Move to core utils")
        const val LONG_QUEUE_TIME_IN_MILLISECONDS = 5000L

        /**
         * Age limit applied by removeOldFiles when the manager is constructed.
         */
        val MAX_CACHE_FILE_LIFETIME_IN_MILLISECONDS = TimeUnit.DAYS.toMillis(30)

    }
}

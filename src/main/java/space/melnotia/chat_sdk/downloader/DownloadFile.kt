package space.melnotia.chat_sdk.downloader

/**
 * The attachment data the download manager needs to find, report or remove its file.
 */
data class DownloadFile(
    val attachmentId: Long?,
    val attachmentFileId: String?,
    val attachmentName: String? = null,
    val attachmentSize: Long? = null,
)

package space.melnotia.chat_sdk.downloader

/**
 * The downloading status of every attachment the download manager knows, by attachment id.
 */
typealias DownloadState = Map<Long, DownloadingStatus>

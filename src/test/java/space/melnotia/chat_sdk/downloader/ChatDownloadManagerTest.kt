/*
 * Starts an HTTP server on a free local port that serves one fixed text file. It downloads that
 * file through the chat download manager and polls the manager's state until the attachment is
 * cached. It then checks that the bytes landed under the app's cache directory and that the cached
 * status reports the file through a content Uri.
 */
package space.melnotia.chat_sdk.downloader

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * An attachment of a chat message downloaded by the app's download manager (over the Ketch
 * replacement) from a file server on this machine.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatDownloadManagerTest {

    private val content = "Minutes of the daily meeting".toByteArray()
    /**
     * Port 0 lets the system pick a free port, which is read back from fileServer.address to build
     * the URL. The server starts as soon as the test instance is created.
     */
    private val fileServer = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/files/minutes.txt") { exchange ->
            exchange.sendResponseHeaders(200, content.size.toLong())
            exchange.responseBody.use { it.write(content) }
        }
        start()
    }

    @After
    fun tearDown() {
        fileServer.stop(0)
    }

    @Test
    fun attachmentIsDownloadedIntoTheChatCacheAndOfferedFromThere() {
        val context = RuntimeEnvironment.getApplication()
        // The initializer is given the context before a manager is created from it.
        ChatDownloaderInitializer.initialize(context)
        val manager = ChatDownloaderInitializer.createChatDownloadManager()

        manager.download(
            attachmentId = 7L,
            attachmentName = "minutes.txt",
            attachmentFileId = "file-7",
            attachmentFileUrl = "http://localhost:${fileServer.address.port}/files/minutes.txt",
            attachmentFileSize = content.size.toLong()
        )
        val deadline = System.currentTimeMillis() + 15_000
        // Polls for up to 15 seconds, and an Error state fails at once. Each pass idles the main
        // looper and sleeps, so work on the main thread and on other threads can both progress.
        while (manager.downloadState.value[7L] !is DownloadingStatus.Cached) {
            check(manager.downloadState.value[7L] != DownloadingStatus.Error) { "The download failed" }
            check(System.currentTimeMillis() < deadline) { "Timed out waiting for the download" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }

        assertArrayEquals(content, File(context.cacheDir, "chat/file-7/minutes.txt").readBytes())
        val cached = manager.getAttachmentStatus(7L, content.size.toLong(), "file-7", "minutes.txt")
        assertEquals(
            "content://space.melnotia.app.provider/chat_attachments/file-7/minutes.txt",
            (cached as DownloadingStatus.Cached).cacheFileUri.toString()
        )
        manager.destroy()
    }
}

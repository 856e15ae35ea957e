/*
 * Serves a 100,000-byte body from a loopback HttpServer and checks that Ketch saves it to the
 * named file. The callbacks must fire queue, start and success in that order, progress must rise
 * to 100 without going back, and the file must hold the exact bytes. The test drains the
 * Robolectric main looper while polling until three events arrive or ten seconds pass.
 */
package com.ketch

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class KetchTest {

    /**
     * Byte values cycle through 0..250, so a shifted or dropped chunk changes the content.
     */
    private val body = ByteArray(100_000) { (it % 251).toByte() }
    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        // Port 0 lets the system choose a free port, read back through server.address.port.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/file") { exchange ->
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun stopServer() {
        server.stop(0)
    }

    @Test
    fun downloadsTheUrlIntoTheFileReportingProgress() {
        val folder = Files.createTempDirectory("ketch").toFile()
        val events = mutableListOf<String>()
        val progresses = mutableListOf<Int>()

        Ketch().download(
            url = "http://127.0.0.1:${server.address.port}/file",
            path = folder.path,
            fileName = "attachment.bin",
            onQueue = { events += "queue" },
            onStart = { events += "start" },
            onProgress = { progress, _ -> progresses += progress },
            onSuccess = { events += "success" },
            onFailure = { events += "failure: $it" },
            onCancel = { events += "cancel" }
        )
        val deadline = System.currentTimeMillis() + 10_000
        // Three events is the full expected sequence; a failure or cancel also makes three, and
        // the list assertion then shows which.
        while (events.size < 3 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertEquals(listOf("queue", "start", "success"), events)
        assertEquals(100, progresses.last())
        // Equal to its sorted copy only if progress never decreased.
        assertEquals(progresses.sorted(), progresses)
        assertArrayEquals(body, File(folder, "attachment.bin").readBytes())
        folder.deleteRecursively()
    }
}

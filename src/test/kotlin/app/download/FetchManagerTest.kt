/*
 * Checks FetchManager.enqueue against a JDK HttpServer on a loopback port that serves a fixed 300
 * 000-byte body. A fake Logger2 turns each callback into a prefixed string in events. awaitEvent
 * then drains the main looper until the wanted event appears. The test checks a good download
 * (progress, completion, exact bytes) and a 404 (a single error event and no file written).
 */
package app.download

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FetchManagerTest {
    /**
     * The values cycle through 0..250, so a copy shifted by a few bytes does not equal the
     * original under contentEquals.
     */
    private val body = ByteArray(300_000) { (it % 251).toByte() }
    private lateinit var server: HttpServer
    private val events = mutableListOf<String>()
    /**
     * The prefixes "done", "progress" and "error" let awaitEvent wait on the kind of event and the
     * asserts match the full text.
     */
    private val logger = object : Logger2 {
        override fun logDebug(message: String) { events += "done $message" }
        override fun logAtLevel(level: Int, message: String) { events += "progress $level $message" }
        override fun logError(tag: String, message: String) { events += "error $tag $message" }
    }

    @Before
    fun startServer() {
        // Port 0 lets the OS pick a free port; url() reads it back from server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Only this context is registered; any other path, such as /gone.zip, gets the server's
        // default 404.
        server.createContext("/pack.zip") { ex ->
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    private fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    /**
     * Polls for up to 10 seconds and drains the main looper each round, because callbacks may be
     * posted there. On timeout it returns quietly and leaves the failure to the asserts.
     */
    private fun awaitEvent(prefix: String) {
        val end = System.currentTimeMillis() + 10_000
        while (events.none { it.startsWith(prefix) } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun downloadReportsProgressAndCompletionAndFailure() {
        val context = RuntimeEnvironment.getApplication()
        val target = File(context.filesDir, "wallpaper/tmp.zip")
        runBlocking { FetchManager.enqueue(context, "sea", url("/pack.zip"), target.path, logger) }
        awaitEvent("done")
        assertEquals("done sea", events.last())
        // Progress is reported as level 100 with the key as the message before completion.
        assertTrue(events.contains("progress 100 sea"))
        assertTrue(body.contentEquals(target.readBytes()))

        // A missing package fails with the library's error, and nothing is written.
        events.clear()
        val missing = File(context.filesDir, "live/tmp.zip")
        runBlocking { FetchManager.enqueue(context, "sky", url("/gone.zip"), missing.path, logger) }
        awaitEvent("error")
        // The whole list is compared, so the failure reports no progress, only the key and the
        // library's error name with its code.
        assertEquals(listOf("error sky HTTP_NOT_FOUND(4)"), events)
        assertFalse(missing.exists())
    }
}

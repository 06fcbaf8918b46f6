/*
 * Tests ControlDownloadActivity and MediaStorage.extractZipArchive. The download button fetches
 * the package from the local content server, unpacks it into the theme's folder from
 * MediaStorage.getControlFile, and opens ControlActivity with a brief of the same key. A failed
 * fetch only finishes the screen, and an existing folder lets the screen skip the download.
 * idleUntil drives the main looper while background work completes.
 */
package com.prisanex.app.activity

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.download.MediaStorage
import com.prisanex.app.R
import com.prisanex.app.model.SourceBrief
import contentserver.ContentServer
import java.io.File
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ControlDownloadActivityTest {

    /**
     * Only the key and packageUrl are set on the brief, which is passed in the "EXTRA_CONTROL"
     * extra.
     */
    private fun launch(key: String, packageUrl: String) =
        Robolectric.buildActivity(
            ControlDownloadActivity::class.java,
            Intent().putExtra("EXTRA_CONTROL", SourceBrief(key).apply { this.packageUrl = packageUrl })
        ).setup().get()

    /**
     * Runs queued main-looper work and sleeps 20 ms between checks so that real background threads
     * can make progress. It gives up silently after 15 seconds, leaving the assertions that follow
     * to report the failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun downloadUnpacksTheThemeIntoItsFolderAndOpensControlActivity() {
        val base = ContentServer.start()
        val activity = launch("control-2", base + "media/package/control-2.zip")
        activity.findViewById<TextView>(R.id.download).performClick()
        idleUntil { activity.isFinishing }

        val dir = MediaStorage.getControlFile(activity, "control-2")
        assertTrue(File(dir, "MyControllerJsonConfig.json").isFile)
        assertTrue(File(dir, "control_bg.png").isFile)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals("com.prisanex.app.activity.ControlActivity", next.component!!.className)
        assertEquals("control-2", (next.getSerializableExtra("EXTRA_CONTROL") as SourceBrief).key)
    }

    @Test
    fun aMissingPackageEndsTheScreenWithoutAThemeFolder() {
        val base = ContentServer.start()
        val activity = launch("control-404", base + "media/package/control-404.zip")
        activity.findViewById<TextView>(R.id.download).performClick()
        idleUntil { activity.isFinishing }

        assertTrue(activity.isFinishing)
        // The next test shows that an existing folder counts as an installed theme, so a failed
        // fetch must leave none behind.
        assertEquals(false, MediaStorage.getControlFile(activity, "control-404").exists())
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun anInstalledThemeIsOpenedWithoutDownloadingAgain() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        MediaStorage.getControlFile(context, "control-3").mkdirs()
        // nothing listens at this address: a download would fail and end the screen
        val activity = launch("control-3", "http://127.0.0.1:9/control-3.zip")
        val button = activity.findViewById<TextView>(R.id.download)
        // The installed check finishes asynchronously, so the test waits for isDownloaded before
        // reading the button's text.
        idleUntil { activity.isDownloaded }

        assertEquals(activity.getString(R.string.control_download_open), button.text)
        button.performClick()
        assertEquals("com.prisanex.app.activity.ControlActivity", shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aFolderInsideThePackageNamedLikeItsTopFolderKeepsItsName() {
        val dir = Files.createTempDirectory("package").toFile()
        val zip = File(dir, "control-5.zip")
        ZipOutputStream(zip.outputStream()).use { out ->
            for (name in listOf("theme/MyControllerJsonConfig.json", "theme/theme/", "theme/theme/control_bg.png")) {
                out.putNextEntry(ZipEntry(name))
                out.write(name.toByteArray())
                out.closeEntry()
            }
        }
        // The arguments are the zip path, the target parent folder ending in "/", and the name
        // given to the archive's top folder.
        assertTrue(MediaStorage.extractZipArchive(zip.path, "${dir.path}/", "control-5"))

        // only the top folder takes the key
        assertTrue(File(dir, "control-5/MyControllerJsonConfig.json").isFile)
        assertTrue(File(dir, "control-5/theme/control_bg.png").isFile)
    }
}

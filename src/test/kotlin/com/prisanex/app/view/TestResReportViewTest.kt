/*
 * Runs the test-resource report flow of WallpaperActivity against the local content server. The
 * helpers query the nature category listing directly with OkHttp, with or without the Test-Status
 * header, to see which keys the server lists and to fetch the test-sunrise item. submitPass sets
 * WallpaperApplication.isTestResource before building the activity, taps Pass and then Submit on
 * the report view, and loops until its state is 3. leaveTestMode clears the flag after every case.
 * One case checks that a passed report makes the server list the item without the header; the
 * other checks that with the server stopped the report ends as Failed.
 */
package com.prisanex.app.view

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.prisanex.app.WallpaperApplication
import com.prisanex.app.activity.WallpaperActivity
import com.prisanex.app.model.SourceBrief
import java.time.Duration
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TestResReportViewTest {
    /**
     * The getter reads the application again on every access.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    private fun listedKeys(base: String, testStatus: String?): List<String> {
        val builder = Request.Builder()
            .url(base + "v1/theme/getResourceListByCategoryKey?categoryKeyList=nature&type=1&pageNum=1&pageSize=50")
        // With Test-Status 1 the listing also carries test resources; without the header it
        // returns only the plain listing.
        if (testStatus != null) builder.header("Test-Status", testStatus)
        // use closes the response once its body has been read into a string.
        val body = OkHttpClient().newCall(builder.build()).execute().use { it.body!!.string() }
        return JsonParser.parseString(body).asJsonObject["data"].asJsonObject["resourceList"].asJsonArray
            .map { it.asJsonObject["key"].asString }
    }

    /**
     * Buttons are found by their visible text among the view's direct children.
     */
    private fun button(view: TestResReportView, text: String) =
        (0 until view.childCount).map { view.getChildAt(it) }.first { it is Button && it.text == text }

    private fun testItem(base: String): SourceBrief {
        val body = OkHttpClient().newCall(
            Request.Builder().url(base + "v1/theme/getResourceListByCategoryKey?categoryKeyList=nature&type=1&pageNum=1&pageSize=50")
                .header("Test-Status", "1").build()
        ).execute().use { it.body!!.string() }
        val item = JsonParser.parseString(body).asJsonObject["data"].asJsonObject["resourceList"].asJsonArray
            .first { it.asJsonObject["key"].asString == "test-sunrise" }
        return Gson().fromJson(item, SourceBrief::class.java)
    }

    /** Opens [brief] in test-resource mode, taps Pass and Submit, and waits for the answer. */
    private fun submitPass(brief: SourceBrief): TestResReportView {
        WallpaperApplication.isTestResource = 1 // the admin panel's "Use Test Resource", read at start
        val activity = Robolectric.buildActivity(
            WallpaperActivity::class.java,
            Intent(context, WallpaperActivity::class.java).putExtra("EXTRA_WALLPAPER", brief).putExtra("EXTRA_STILL", true)
        ).setup().get()
        val report = activity.binding.testResReportView
        assertEquals(View.VISIBLE, report.visibility)

        button(report, "Pass").performClick()
        button(report, "Submit").performClick()
        val end = System.currentTimeMillis() + 20_000
        // State 3 ends the wait. Each round moves the main looper forward 50 ms so the posted
        // result can run, and the deadline assertion fails the case after 20 seconds instead of
        // letting it hang.
        while (report.state != 3) {
            assertTrue("timed out waiting for the server's answer", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        return report
    }

    @After
    fun leaveTestMode() {
        // The flag is static and is read when an activity starts, so it is reset to keep it from
        // reaching cases that run later in the same process.
        WallpaperApplication.isTestResource = 0
    }

    @Test
    fun inTestResourceModeAPassedReportPublishesTheItemOnTheServer() {
        val base = contentserver.ContentServer.start()
        // Before the report, the plain listing does not contain test-sunrise.
        assertTrue("test-sunrise" !in listedKeys(base, null))
        val report = submitPass(testItem(base))
        assertEquals("Success", report.result)
        assertEquals("Report key:test-sunrise Success", ShadowToast.getTextOfLatestToast())
        // Passed: the server now lists the item to everyone, not only to test-resource requesters.
        assertTrue("test-sunrise" in listedKeys(base, null))
    }

    @Test
    fun aReportThatCannotReachTheServerEndsAsFailed() {
        // The item is fetched while the server runs and the server is then stopped, so the submit
        // cannot reach it.
        val brief = testItem(contentserver.ContentServer.start())
        contentserver.ContentServer.stop()
        assertEquals("Failed", submitPass(brief).result)
        assertEquals("Report key:test-sunrise Failed", ShadowToast.getTextOfLatestToast())
    }
}

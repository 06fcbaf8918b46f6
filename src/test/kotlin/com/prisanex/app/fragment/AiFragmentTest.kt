/*
 * Drives the AI picture tab under Robolectric against the local content server. Each case opens
 * the fragment in a bare activity with openTab, acts on its views, then polls with idleUntil until
 * the asynchronous result shows. Two cases first write a user record as JSON under
 * PREF_KEY_AI_USER_INFO in the ad_mediation_prefs preferences, so the fragment opens already past
 * its free picture or holding a job whose polls are spent. The create-and-apply case follows the
 * saved picture through the wallpaper screen, its install dialog and the shadow WallpaperManager.
 */
package com.prisanex.app.fragment

import android.app.WallpaperManager
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import app.dialog.InstallDialog
import androidx.appcompat.app.AppCompatActivity
import app.download.MediaStorage
import com.google.gson.Gson
import com.prisanex.app.activity.WallpaperActivity
import com.prisanex.app.model.AIUserInfoData
import contentserver.ContentServer
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AiFragmentTest {

    /** Runs the main looper (and its clock) until [done], while the content server answers on its threads. */
    private fun idleUntil(done: () -> Boolean) {
        // The wait is capped at 30 seconds; when it runs out the loop simply returns, and the
        // assertions that follow report the failure.
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            // idleFor moves the paused main looper's clock forward by 500 ms and runs whatever
            // falls due, so delayed posts fire; the short real sleep lets the server threads
            // answer between rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(20)
        }
    }

    /**
     * By default the tab counts as ready once the style list's adapter holds at least one item; a
     * caller can pass another check, as the spent-job case does with the hint text.
     */
    private fun openTab(ready: (AiFragment) -> Boolean = { (it.binding.rvStyle.adapter?.itemCount ?: 0) > 0 }): AiFragment {
        // The server is started before the fragment is attached, so the requests made when the tab
        // opens can be answered.
        ContentServer.start()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = AiFragment()
        // commitNow attaches the fragment synchronously, so binding can be used as soon as this
        // returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idleUntil { ready(fragment) }
        return fragment
    }

    @Test
    fun aPromptAndAStyleCreateAPictureThatTheTabShows() {
        val fragment = openTab()
        assertTrue(fragment.userInfo.firstUseFree)

        fragment.binding.etPrompt.setText("blue sea waves")
        fragment.binding.bigTvAction.performClick()
        // Creation is taken as done once keyState reads 1 and the server has given the job a
        // non-blank resKey.
        idleUntil { fragment.keyState == 1 && fragment.userInfo.resKey.isNotBlank() }
        // the first picture of the day was the free one
        assertFalse(fragment.userInfo.firstUseFree)
        assertEquals(1, fragment.userInfo.todayCount)

        // The picture arrives after the job. The image view must hold a decoded bitmap and the
        // report control must be on screen before the prompt text is checked.
        idleUntil { fragment.binding.aiImg.drawable is BitmapDrawable && fragment.binding.reportAi.isShown }
        assertTrue(fragment.binding.aiImg.drawable is BitmapDrawable)
        assertEquals("blue sea waves", fragment.binding.promptText.text.toString())
    }
    @Test
    fun theCreatedPictureIsSavedToTheAiFolderAndOpensTheWallpaperScreenThatAppliesIt() {
        val fragment = openTab()
        fragment.binding.etPrompt.setText("red sunset")
        fragment.binding.bigTvAction.performClick()
        idleUntil { fragment.binding.aiImg.drawable is BitmapDrawable && fragment.binding.reportAi.isShown }
        // The key is read before the second tap because applying the picture clears resKey, as the
        // later assertion shows.
        val key = fragment.userInfo.resKey
        fragment.binding.bigTvAction.performClick() // set as wallpaper: saved, then the wallpaper screen
        val shadow = shadowOf(fragment.requireActivity())
        // peekNextStartedActivity leaves the recorded intent in place, so nextStartedActivity
        // below still returns it.
        idleUntil { shadow.peekNextStartedActivity() != null }

        // The saved file is looked up by the same key; a non-null decodeFile shows that a readable
        // image was written.
        val saved = MediaStorage.getAiPhotoFile(fragment.requireContext(), key)
        assertTrue(BitmapFactory.decodeFile(saved.path) != null)
        val next = shadow.nextStartedActivity
        assertTrue(next.getBooleanExtra("EXTRA_AI", false))
        assertEquals("", fragment.userInfo.resKey) // the job is cleared once its picture is applied
        // The recorded intent is replayed into a real WallpaperActivity, so the apply step runs
        // end to end.
        val screen = Robolectric.buildActivity(WallpaperActivity::class.java, next).setup().get()
        idleUntil { screen.previewBitmap != null }
        screen.binding.downloadIconButton.performClick() // the AI screen's one control
        idleUntil { ShadowDialog.getLatestDialog() is InstallDialog }
        ((ShadowDialog.getLatestDialog() as InstallDialog).binding.homeButton as View).performClick()
        val manager = shadowOf(WallpaperManager.getInstance(screen))
        idleUntil { manager.getBitmap(WallpaperManager.FLAG_SYSTEM) != null }
        assertTrue(manager.getBitmap(WallpaperManager.FLAG_SYSTEM) != null)
    }

    @Test
    fun aBlankPromptIsRefusedWithAHintAndCreatesNothing() {
        val fragment = openTab()
        fragment.binding.etPrompt.setText("   ")
        fragment.binding.bigTvAction.performClick()
        // Only one idle pass is run, because the refusal is expected without any server round
        // trip.
        shadowOf(Looper.getMainLooper()).idle()

        // resKey staying empty and firstUseFree staying true show that no job was started and no
        // free picture was spent.
        assertTrue(fragment.childFragmentManager.findFragmentByTag("ai_hint_dialog") != null)
        assertEquals("", fragment.userInfo.resKey)
        assertTrue(fragment.userInfo.firstUseFree)
    }

    @Test
    fun pastTheFreePictureTheTabOffersTheUnlockInsteadOfCreating() {
        val context = RuntimeEnvironment.getApplication()
        // The record is written before openTab, so the fragment reads it when it opens.
        val used = AIUserInfoData().apply {
            userId = "user-1"
            firstUseFree = false
            todayCount = 1
            todayTime = System.currentTimeMillis()
        }
        // commit writes synchronously, unlike apply, so the record is stored before the fragment
        // is created.
        context.getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE).edit()
            .putString("PREF_KEY_AI_USER_INFO", Gson().toJson(used)).commit()

        val fragment = openTab()
        assertFalse(fragment.binding.bigTvAction.isShown)
        assertTrue(fragment.binding.btnPrice.isShown)
        assertTrue(fragment.binding.btnVip.isShown)
    }

    @Test
    fun aJobThatUsedAllItsPollsShowsTheLimitInsteadOfPollingAgain() {
        val context = RuntimeEnvironment.getApplication()
        // A stored job whose getImageRecord already equals getImageTotalCount, 3 of 3.
        val spent = AIUserInfoData().apply {
            userId = "user-2"
            todayTime = System.currentTimeMillis()
            resKey = "job-spent"
            prompt = "night city"
            getImageRecord = 3
            getImageTotalCount = 3
        }
        context.getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE).edit()
            .putString("PREF_KEY_AI_USER_INFO", Gson().toJson(spent)).commit()

        // Readiness here is the limit hint being shown, not the style list.
        val fragment = openTab { it.binding.hint1.isShown }
        assertEquals(1, fragment.keyState)
        assertEquals(fragment.getString(com.prisanex.app.R.string.ai_text21), fragment.binding.hint1.text.toString())
        assertEquals(fragment.getString(com.prisanex.app.R.string.button80), fragment.binding.bigTvAction.text.toString())
        // getImageRecord still reads 3, so no further poll was counted.
        assertEquals(3, fragment.userInfo.getImageRecord)
    }
}

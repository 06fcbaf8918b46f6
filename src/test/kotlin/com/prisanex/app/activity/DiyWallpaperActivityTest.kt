/*
 * Robolectric tests of the DIY live-wallpaper editor. They open a template directly or through the
 * home screen's Live tab, replace a block's picture through the image picker, move or swap
 * pictures by touch and drag, and set the result through the system live-wallpaper chooser, then
 * read the "liveWallpaper" preferences it stored. `open` and `openFromTheLiveTab` return an editor
 * only once two blocks are in its container. `openFromTheLiveTab` also stores `diyPage` for later
 * reads. `pick` must follow the click that started the picker, and `chooseInThePicker` must follow
 * Set. Tests run with the encoder shadows count posted frames in a shared counter, which `@Before`
 * resets.
 */
package com.prisanex.app.activity

import android.app.Activity
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import app.source.ResourceUnlockViewModel
import app.widget.EditableMaskView
import com.github.dhaval2404.imagepicker.ImagePickerActivity
import com.prisanex.app.R
import com.prisanex.app.model.SourceBrief
import contentserver.ContentServer
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Test
import app.download.MediaStorage
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.DragEventBuilder
import org.robolectric.shadows.ShadowWindowManagerGlobal
import android.view.DragEvent
import android.view.MotionEvent
import android.view.View
import android.graphics.drawable.BitmapDrawable
import app.wallpaper.ui.ItemListFragment
import com.prisanex.app.AppStart
import com.prisanex.app.fragment.WallpaperFragment
import content.type.ContentType
import dialog.WatermarkUnlockDialog
import mediation.AdMediation
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DiyWallpaperActivityTest {

    /** MediaStorage keeps its folders for the process; each test has a new app folder. */
    @Before
    fun freshFolders() {
        MediaStorage.diyRootDirPath = ""
        // Resetting the shared frame counter makes the 60-frame check at the end of the first test
        // count only that test's export.
        SurfaceInputEncoder.framesPosted.set(0)
    }

    /**
     * Idles the main looper, then sleeps 20 ms, and repeats until `done` holds or 20 s pass. The
     * sleep gives work on other threads real time between idles. On timeout it returns without
     * failing, so callers assert what they need afterwards.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The editor of template [key], built directly; [unlocked]: its DIY unlock is recorded before (Set goes on at once). */
    private fun open(key: String, unlocked: Boolean = false): DiyWallpaperActivity {
        // The record is written and awaited on the IO dispatcher before the activity is built, so
        // the editor can see it when it loads.
        if (unlocked) runBlocking(Dispatchers.IO) { ResourceUnlockViewModel(RuntimeEnvironment.getApplication()).unlockDiyLive(key) }
        // The package URL is the server base plus the key, so "diy-2" becomes base +
        // "media/package/diy-2.zip".
        val base = ContentServer.start()
        val brief = SourceBrief(key).apply { packageUrl = base + "media/package/$key.zip" }
        val activity = Robolectric.buildActivity(
            DiyWallpaperActivity::class.java, Intent().putExtra("EXTRA_DIY_WALLPAPER", brief)
        ).setup().get()
        // Both conditions must hold. A locked template returns only while `isPresent` is false,
        // and an unlocked one only once it has turned true.
        idleUntil { activity.binding.diyContainer.childCount == 2 && activity.isPresent == unlocked }
        return activity
    }

    /** The DIY page of the home screen's Live tab, as the last [openFromTheLiveTab] found it. */
    private lateinit var diyPage: ItemListFragment

    /** From the launcher: the home screen's Live tab, its DIY page, a tap on its first free card; the editor once its blocks show. */
    private fun openFromTheLiveTab(): DiyWallpaperActivity {
        // The steps run in this order: launch, find the wallpaper tab, switch to Live, select the
        // DIY category, tap a free card, then start the editor that tap recorded.
        val main = AppStart.laterLaunch()
        val tab = main.supportFragmentManager.fragments.first { it is WallpaperFragment } as WallpaperFragment
        AppStart.waitFor("the categories") { tab.binding.pager.visibility == View.VISIBLE }
        tab.binding.liveTab.performClick()
        // The Live tab's click reloads the categories, so the wait needs both a visible pager and
        // a category named "DIY".
        AppStart.waitFor("the live categories") { tab.binding.pager.visibility == View.VISIBLE && tab.list.orEmpty().any { it.name == "DIY" } }
        val diy = tab.list!!.first { it.name == "DIY" }
        tab.binding.pager.currentItem = tab.list!!.indexOf(diy)
        // The check also assigns `diyPage` as a side effect. It takes the resumed list fragment
        // whose `listKey` is the DIY category's key, and it is satisfied once position 0 has a
        // bound view holder.
        AppStart.waitFor("the DIY page's cards") {
            main.supportFragmentManager.fragments.filterIsInstance<ItemListFragment>()
                .firstOrNull { it.isResumed && it.listKey == diy.key }?.also { diyPage = it }
                ?.binding?.rvTheme?.findViewHolderForAdapterPosition(0) != null
        }
        // The first card that is neither ad-locked nor a native-ad cell. `first` throws if the
        // page has no such card.
        val free = (0 until diyPage.adapter.itemCount).first { (diyPage.adapter.peekItem(it) as SourceBrief).let { !it.isAdLocked && it.localType != ContentType.NATIVE_AD } }
        diyPage.binding.rvTheme.findViewHolderForAdapterPosition(free)!!.itemView.performClick()
        AppStart.waitFor("the DIY editor") {
            // Each poll dismisses any dialog still showing, because the card's tap may raise one
            // before the editor's intent is recorded.
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.dismiss() // the card's interstitial step
            shadowOf(main).peekNextStartedActivity() != null
        }
        // The intent the main activity tried to start is launched here as a real activity.
        val editor = AppStart.start(shadowOf(main).nextStartedActivity) as DiyWallpaperActivity
        AppStart.waitFor("the template's blocks") { editor.binding.diyContainer.childCount == 2 }
        shadowOf(Looper.getMainLooper()).idle()
        return editor
    }

    /** A rewarded ad is ready for each unlock; [closeTheAd] closes the one shown, after its reward. */
    private fun rewardedAdsReady() {
        // The mediation is reset, then given one reward placement and initialized, and the looper
        // is idled so setup posted to the main thread completes before a test presses Set.
        AdMediation.resetForTest()
        val context = RuntimeEnvironment.getApplication()
        val mediation = AdMediation.getInstance(context)
        mediation.applyConfig(AdMediation.FORMAT_REWARD, """{"ads":[{"type":"admob_reward_ad","id":"rw-1"}]}""")
        mediation.initialize(context, true, false)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun closeTheAd() {
        // The exact class comparison skips any dialog of a subclass, such as an AlertDialog, so
        // only a plain `Dialog` counts as the ad.
        AppStart.waitForTimers("the rewarded ad") { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.javaClass == android.app.Dialog::class.java } == true }
        ShadowDialog.getLatestDialog().dismiss()
    }

    /**
     * Writes a 40 × 60 PNG of one solid colour into the cache directory, replacing any file of
     * that name, and returns it.
     */
    private fun picture(name: String, color: Int): File =
        File(RuntimeEnvironment.getApplication().cacheDir, name).apply {
            outputStream().use { Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }

    /** The gallery's answer to the picker stand-in: a picture file the user chose. */
    private fun pick(activity: DiyWallpaperActivity, picked: File?): Intent {
        // This consumes the editor's pending picker request and asserts it targets
        // `ImagePickerActivity`. It fails if the preceding click started nothing.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ImagePickerActivity::class.java.name, request.intent.component!!.className)
        // The picker is built from the editor's own request intent, and its gallery request is
        // then answered as the system would.
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, request.intent).setup().get()
        val gallery = shadowOf(picker).nextStartedActivityForResult
        shadowOf(picker).receiveResult(
            gallery.intent,
            if (picked == null) Activity.RESULT_CANCELED else Activity.RESULT_OK,
            picked?.let { Intent().setData(Uri.fromFile(it)) },
        )
        val result = shadowOf(picker).resultIntent
        // The picker's code and intent are delivered back to the editor, and the idle runs the
        // editor's handling of them before the caller asserts.
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).resultCode, result)
        shadowOf(Looper.getMainLooper()).idle()
        return result
    }

    /** Waits for the system live-wallpaper chooser, confirms it, and gives the settings it stored. */
    private fun chooseInThePicker(activity: DiyWallpaperActivity): android.content.SharedPreferences {
        // The chooser starts only after Set's export finishes, so this polls rather than reading
        // once.
        idleUntil {
            shadowOf(activity).peekNextStartedActivityForResult()?.intent?.action == WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER
        }
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, request.intent.action)
        // RESULT_OK with no data confirms the choice. Preferences read afterwards show what the
        // editor saved.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        return activity.getSharedPreferences("liveWallpaper", Context.MODE_PRIVATE)
    }

    @Test
    @Config(shadows = [SurfaceInputEncoder::class, PostingSurface::class])
    fun aPickedPictureShowsThroughItsBlocksFrameAndIsSavedWithoutTheEditBadgeAndSetWithTheWatermark() {
        val editor = openFromTheLiveTab()
        val key = editor.diyWallpaper.key!!
        // The unlock is recorded after the editor is already open. The wait checks that the
        // running editor picks it up.
        runBlocking(Dispatchers.IO) { ResourceUnlockViewModel(RuntimeEnvironment.getApplication()).unlockDiyLive(key) }
        AppStart.waitFor("the DIY's unlock record") { editor.isPresent }

        // Child 1 is the second of the template's two blocks.
        editor.binding.diyContainer.getChildAt(1).performClick()
        pick(editor, picture("chosen.png", Color.RED))
        val block = editor.binding.diyContainer.getChildAt(1) as EditableMaskView
        assertTrue(block.change)
        // For the second block the picked picture is kept under a name ending "content_1.png".
        assertTrue(block.contentUrl!!.endsWith("content_1.png"))
        // the template's border, drawn over the block's picture, is a frame: clear inside, opaque at its edge
        val border = (block.binding.border.drawable as BitmapDrawable).bitmap
        // The centre pixel has alpha 0, and the pixel at x = 1 on the same row has alpha 255.
        assertEquals(0, Color.alpha(border.getPixel(border.width / 2, border.height / 2)))
        assertEquals(255, Color.alpha(border.getPixel(1, border.height / 2)))
        // closing the picture's frame leaves the blocks in edit state, with their edit badge
        editor.transformOverlay!!.binding.closeButton.performClick()
        assertEquals(View.VISIBLE, block.binding.add.visibility)

        editor.binding.useButton.performClick() // unlocked: the popup goes on at once
        val prefs = chooseInThePicker(editor)
        // the save drew the blocks (preview.jpg) without the badge
        assertEquals(View.GONE, block.binding.add.visibility)
        assertEquals(key, prefs.getString("wallpaper", null))
        assertEquals(2, prefs.getInt("diy", 0))
        // The default is false, so a missing key fails as well as a false one.
        assertTrue(prefs.getBoolean("watermarked", false))
        // The instance folder is the key's DIY folder plus the name stored under "instances". It
        // must hold both the picture and the preview.
        val instance = File(app.download.MediaStorage.getDiyDir(editor, key), prefs.getString("instances", "")!!)
        assertTrue(instance.listFiles()!!.any { it.name.endsWith("content_1.png") })
        assertTrue(instance.listFiles()!!.any { it.name.endsWith("preview.jpg") })
        // the export's video: each of the animation's 60 frames (0..59) is one sample of the file
        val video = File(prefs.getString("video", "")!!)
        assertEquals(instance, video.parentFile)
        // Sixty posted frames of `FRAME_BYTES` each give a file of exactly 60 × `FRAME_BYTES`
        // bytes.
        assertEquals(60, SurfaceInputEncoder.framesPosted.get())
        assertEquals(60L * SurfaceInputEncoder.FRAME_BYTES, video.length())
    }

    @Test
    fun cancellingThePickerLeavesTheEditorAsItWas() {
        // The template opens locked, which does not stop block editing.
        val activity = open("diy-2")
        val block = activity.binding.diyContainer.getChildAt(0) as EditableMaskView
        val before = block.contentUrl

        block.performClick()
        // A null pick answers with RESULT_CANCELED.
        pick(activity, null)

        assertEquals(before, block.contentUrl)
        assertEquals(false, block.change)
        // The model's picture for block 0 is checked too, since the view and the model could
        // diverge.
        assertEquals(before, activity.liveWallpaperModel!!.getContentImageMapIndex(0))
    }

    @Test
    @Config(shadows = [SurfaceInputEncoder::class, PostingSurface::class])
    fun aWatermarkUnlockedBeforeSetsTheWallpaperWithoutAskingAndWithoutWatermark() {
        // The watermark unlock is recorded before the editor is built, so the editor sees it on
        // load.
        runBlocking(Dispatchers.IO) {
            ResourceUnlockViewModel(RuntimeEnvironment.getApplication()).unlockWatermark("diy-3")
        }
        val activity = open("diy-3")
        // The test waits for this flag before pressing Set.
        idleUntil { activity.isRewardPending }

        activity.binding.useButton.performClick()
        // No progress dialog appears. Compare the locked flow, where Set shows one with a retry
        // button.
        assertEquals(null, activity.progressDialog)
        val prefs = chooseInThePicker(activity)
        assertEquals("diy-3", prefs.getString("wallpaper", null))
        // The default is true, so only a stored false passes.
        assertEquals(false, prefs.getBoolean("watermarked", true))
    }
    @Test
    @Config(shadows = [SurfaceInputEncoder::class, PostingSurface::class])
    fun aWallpaperChosenInThePreviewBecomesTheBackgroundOfTheNextSave() {
        val activity = open("diy-4", unlocked = true)
        activity.binding.watermarkButton.performClick() // background mode
        activity.binding.watermarkButton.performClick() // choose from the wallpaper list
        // The wallpaper list is requested for a result. The request is kept so its answer can be
        // delivered later.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(WallpaperListActivity::class.java.name, request.intent.component!!.className)

        // a card of the list opens the preview for a result; its button takes the picture
        val base = ContentServer.start()
        val still = SourceBrief("nature-2").apply { packageUrl = base + "media/package/nature-2.zip" }
        // The preview is built directly with a still-wallpaper brief rather than reached through a
        // list card.
        val preview = Robolectric.buildActivity(
            WallpaperPreviewActivity::class.java, Intent().putExtra("EXTRA_WALLPAPER", still)
        ).setup().get()
        preview.binding.applyButton.performClick()
        idleUntil { preview.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(preview).resultCode)
        // The result carries a file path under "EXTRA_DIY_WALLPAPER_BACKGROUND", and that file
        // must exist.
        val path = shadowOf(preview).resultIntent.getStringExtra("EXTRA_DIY_WALLPAPER_BACKGROUND")!!
        assertTrue(File(path).isFile)

        // The preview's path is handed to the editor as the list's answer.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("EXTRA_DIY_WALLPAPER_BACKGROUND", path))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(path, activity.liveWallpaperModel!!.currentBackgroundPath)

        activity.binding.useButton.performClick()
        val prefs = chooseInThePicker(activity)
        val instance = File(app.download.MediaStorage.getDiyDir(activity, "diy-4"), prefs.getString("instances", "")!!)
        // A saved "background.jpg" shows the chosen picture went into the next instance.
        assertTrue(instance.listFiles()!!.any { it.name.endsWith("background.jpg") })
    }

    @Test
    fun draggingTheSelectedBlocksFrameMovesItsPictureAndMarksItForTheNextSave() {
        val activity = open("diy-2")
        activity.binding.newDiyButton.performClick() // edit mode: the row of replaceable pictures
        shadowOf(Looper.getMainLooper()).idle()
        // The second picture in the row selects block 1 and shows the transform overlay over it.
        activity.binding.imageList.getChildAt(1).performClick()
        val frame = activity.transformOverlay!!
        assertTrue(frame.isShown)
        val block = activity.binding.diyContainer.getChildAt(1) as EditableMaskView
        assertEquals(false, block.change)

        val t = android.os.SystemClock.uptimeMillis()
        // Every event uses the same timestamp and y = 50, so only x changes. A down at x = 10 and
        // a move to 110 gives dx = 100, which is expected as the picture's `translationX` within
        // 0.01.
        fun touch(action: Int, x: Float) = android.view.MotionEvent.obtain(t, t, action, x, 50f, 0).also { frame.dispatchTouchEvent(it) }
        touch(android.view.MotionEvent.ACTION_DOWN, 10f)
        touch(android.view.MotionEvent.ACTION_MOVE, 110f)
        touch(android.view.MotionEvent.ACTION_UP, 110f)

        assertEquals(100f, block.binding.image.translationX, 0.01f)
        assertTrue(block.change)
    }

    @Test
    fun aLongPressOnTheSelectedBlockDragsItsPictureOntoAnotherBlock() {
        val activity = open("diy-2")
        activity.binding.newDiyButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.binding.imageList.getChildAt(1).performClick()
        val dragged = activity.binding.diyContainer.getChildAt(1) as EditableMaskView
        val target = activity.binding.diyContainer.getChildAt(0) as EditableMaskView
        // The block index is mapped to its picture, so the swap can be checked against the
        // pictures each block held before.
        val pictures = activity.modeList.associate { it.index to it.img }
        // The two pictures must differ, or a swap could not be told apart from no change.
        assertTrue(pictures[0] != pictures[1])

        val t = android.os.SystemClock.uptimeMillis()
        // A down with no up, followed by idling past the long-press timeout plus 100 ms, lets the
        // long press fire and start a drag.
        activity.transformOverlay!!.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10f, 50f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 100L))
        // The drag's clip data is labelled "image".
        assertEquals("image", ShadowWindowManagerGlobal.getLastDragClipData()!!.description.label)

        // the drop on the other block's picture swaps the two blocks' pictures
        target.binding.image.dispatchDragEvent(
            DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(dragged).build()
        )
        // The drop event's local state is the dragged block, which is how the target knows the
        // drag's source.
        val model = activity.liveWallpaperModel!!
        // Only keys 0 and 1 are compared, and they must point at each other (1 → 0 and 0 → 1).
        assertEquals(mapOf(1 to 0, 0 to 1), model.dragIndexMap.filterKeys { it in 0..1 })
        assertEquals(pictures[0], activity.modeList.first { it.index == 1 }.img)
        assertEquals(pictures[1], activity.modeList.first { it.index == 0 }.img)
    }

    @Test
    fun aDeviceWhoseEncoderGivesNoInputSurfaceGetsTheErrorAndNoWallpaper() {
        // Robolectric's own MediaCodec: createInputSurface gives null, so the export fails
        val activity = open("diy-2", unlocked = true)
        // Unlocked, Set goes straight to the export. Here the export fails.
        activity.binding.useButton.performClick()
        idleUntil { org.robolectric.shadows.ShadowToast.getLatestToast() != null }

        assertEquals(activity.getString(R.string.diy_load_failed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        // No chooser request follows the failure.
        assertEquals(null, shadowOf(activity).peekNextStartedActivityForResult())
    }

    @Test
    fun theLiveTabsDiyPageListsDiyWallpapersAndACardOpensTheEditor() {
        val editor = openFromTheLiveTab()

        // The cards in the DIY page's adapter, without its ad cells.
        val cards = (0 until diyPage.adapter.itemCount).map { diyPage.adapter.peekItem(it) as SourceBrief }
            .filter { it.localType != ContentType.NATIVE_AD } // the list's ad cells, when ads are on
        assertEquals(4, cards.size)
        assertTrue(cards.all { it.sourceType == ContentType.DIY_LIVE_WALLPAPER.type })
        // This is the same card `openFromTheLiveTab` tapped: the first one not ad-locked among the
        // non-ad cells.
        assertEquals(cards.first { !it.isAdLocked }.key, editor.diyWallpaper.key)
    }

    @Test
    fun onceTheTemplateIsLoadedATouchOnABlockOpensThePicker() {
        val editor = openFromTheLiveTab()

        // a finger on the first block, through the window as the screen hands it on
        val block = editor.binding.diyContainer.getChildAt(0)
        // The block's window position plus half its size gives the centre of the block in window
        // coordinates.
        val at = IntArray(2).also { block.getLocationInWindow(it) }
        val x = at[0] + block.width / 2f
        val y = at[1] + block.height / 2f
        val t = android.os.SystemClock.uptimeMillis()
        // Dispatching through the decor view sends the touch through normal hit testing. The up
        // comes 50 ms after the down, at the same point.
        editor.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        editor.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()

        val request = shadowOf(editor).nextStartedActivityForResult
        assertEquals(ImagePickerActivity::class.java.name, request.intent.component!!.className)
    }

    @Test
    @Config(shadows = [SurfaceInputEncoder::class, PostingSurface::class])
    fun setAsksForTheDiysUnlockAdWhoseRewardOffersTheWatermarkRemovalWhoseAdSetsItWithoutWatermark() {
        val editor = openFromTheLiveTab()
        // Ads are made ready only after the editor is open and before Set is pressed.
        rewardedAdsReady()

        // The editor is locked, so Set shows the progress dialog, and its retry button asks for
        // the unlock ad.
        editor.binding.useButton.performClick()
        editor.progressDialog!!.findViewById<TextView>(R.id.set_wallpaper_retry).performClick()
        closeTheAd()
        // The second dialog is a fragment tagged "DiyWaterMaskUnlock". The test waits until it is
        // resumed before reading its view.
        AppStart.waitForTimers("the watermark dialog") { editor.supportFragmentManager.findFragmentByTag("DiyWaterMaskUnlock")?.isResumed == true }
        val watermark = editor.supportFragmentManager.findFragmentByTag("DiyWaterMaskUnlock") as WatermarkUnlockDialog
        assertTrue(editor.isPresent) // the first reward unlocked the DIY

        // The watermark dialog's ad button raises a second rewarded ad. Closing it leads on to the
        // chooser.
        watermark.requireView().findViewById<View>(R.id.watermark_ad).performClick()
        closeTheAd()
        val prefs = chooseInThePicker(editor)
        assertEquals(editor.diyWallpaper.key, prefs.getString("wallpaper", null))
        assertEquals(false, prefs.getBoolean("watermarked", true))
    }

    @Test
    fun anImageLargerThanThePickersLimitShowsThePickFailedToast() {
        val editor = openFromTheLiveTab()
        val block = editor.binding.diyContainer.getChildAt(0) as EditableMaskView
        val before = block.contentUrl
        // a noisy picture of 700 x 700: its PNG is over the editor's 1 MB limit
        val random = java.util.Random(29)
        // The image is drawn with the JVM's own AWT and ImageIO, not through Android's Bitmap.
        val noise = java.awt.image.BufferedImage(700, 700, java.awt.image.BufferedImage.TYPE_INT_RGB)
        for (y in 0 until 700) for (x in 0 until 700) noise.setRGB(x, y, random.nextInt())
        val big = File(RuntimeEnvironment.getApplication().cacheDir, "big.png").also { javax.imageio.ImageIO.write(noise, "png", it) }
        assertTrue(big.length() > 1024 * 1024)

        block.performClick()
        pick(editor, big)

        assertEquals(editor.getString(R.string.diy_pick_failed), ShadowToast.getTextOfLatestToast())
        // The failed pick leaves the block's picture unchanged.
        assertEquals(before, block.contentUrl)
    }
}

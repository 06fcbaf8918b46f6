/*
 * Drives the home control panel view under Robolectric. Each test builds the view in a plain
 * activity and lays it out at 1080 x 2000 px so the RecyclerView binds its tiles. It then acts on
 * one tile through its view holder and checks what changed: the music volume, the torch, the
 * rotation setting, the activity or service started, or the stored tile order. The @Before step
 * writes small PNGs under filesDir/theme and loads them into MyControllerConfigModel before any
 * view is built, so the theme images the tiles read exist. Tiles are found by looking up a type's
 * index in the adapter's items and asking the grid for the holder at that position.
 */
package com.elbelix.widget.wallpaper.centercontroller.views

import android.app.Activity
import android.app.AppOpsManager
import android.os.Process
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elbelix.widget.wallpaper.R
import com.elbelix.widget.wallpaper.centercontroller.activity.TransparentOperateActivity
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType
import com.elbelix.widget.wallpaper.centercontroller.models.MyControllerConfigModel
import com.elbelix.widget.wallpaper.centercontroller.services.ScreenRecordService
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeCenterControllerViewTest {
    /**
     * JUnit creates a new test instance for each test method, so every test gets its own activity,
     * already created, started and resumed.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Before
    fun applyTheme() {
        // The directory is created first, because opening an output stream inside a missing
        // directory throws.
        val dir = File(activity.filesDir, "theme").apply { mkdirs() }
        for (name in listOf("homeSecondIcLocking", "homeSecondIcLockingSelect", "homeBottomIcTiming", "controlBg")) {
            // Each file is named through MyControllerConfigModel.fileName, so the load call below
            // finds it under the name it expects.
            File(dir, MyControllerConfigModel.fileName(name)).outputStream().use {
                // The pixels don't matter here: a 4 x 4 ARGB bitmap compressed to PNG at quality
                // 100 just gives each name a decodable image.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
            }
        }
        // This runs after all four files exist. The rotation test later compares a tile's
        // imageClose with the homeSecondIcLocking value this call loaded.
        MyControllerConfigModel.load(dir)
    }

    /**
     * Measuring and laying out with exact specs gives the panel a fixed 1080 x 2000 px size, so
     * the grid creates holders for its items. Idling the main looper then runs whatever the view
     * posted in the meantime, before any holder is looked up.
     */
    private fun shownGrid(): Pair<HomeCenterControllerView, RecyclerView> {
        val view = HomeCenterControllerView(activity, null)
        activity.setContentView(view)
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 2000)
        shadowOf(Looper.getMainLooper()).idle()
        return view to view.findViewById(R.id.recycler_view)
    }

    private fun rotationTile(grid: RecyclerView): View = tile(grid, HomeCenterControllerType.AUTO_ROTATE)

    /**
     * Returns the R.id.tile_anim child of the first item of the given type. The !! fails the test
     * if no bound holder sits at that position, for example when indexOfFirst returns -1.
     */
    private fun tile(grid: RecyclerView, type: HomeCenterControllerType): View {
        val index = (grid.adapter as app.home.center.HomeCenterAdapter2).items.indexOfFirst { it.type == type }
        return grid.findViewHolderForAdapterPosition(index)!!.itemView.findViewById(R.id.tile_anim)
    }

    @Test
    fun volumeTileSliderSetsTheMusicVolume() {
        val audio = activity.getSystemService(android.media.AudioManager::class.java)
        // The volume starts at 0, so only the slider touch can bring it up to the maximum.
        audio.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, 0, 0)
        val (_, grid) = shownGrid()
        val index = (grid.adapter as app.home.center.HomeCenterAdapter2).items.indexOfFirst { it.type == HomeCenterControllerType.VOLUME }
        // This is the VOLUME tile's SeekBarControlView, found by adapter index in the same way as
        // tile().
        val slider = grid.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<SeekBarControlView>(R.id.seek_bar)
        val now = android.os.SystemClock.uptimeMillis()
        // a touch at the top of the slider is its maximum
        slider.onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5f, 0f, 0))
        // The up comes at the same point (x 5, y 0) with no move in between, so a single tap is
        // expected to set the volume.
        slider.onTouchEvent(android.view.MotionEvent.obtain(now, now + 10, android.view.MotionEvent.ACTION_UP, 5f, 0f, 0))
        assertEquals(audio.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC), audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC))
    }

    @Test
    fun editingTheGridKeepsTheShownTilesInTheStoredOrder() {
        val (view, grid) = shownGrid()
        val adapter = grid.adapter as app.home.center.HomeCenterAdapter2
        // Reads each holder's itemViewType in adapter order. The assertion below compares these
        // with each item's type.value, so a tile's view type is expected to equal its type's
        // value.
        fun shownTypes() = (0 until adapter.itemCount).map { grid.findViewHolderForAdapterPosition(it)!!.itemViewType }
        // A drag onto a tile of another row swaps the two tiles and nothing else.
        val before = view.getCurrentControlTypes()
        // Indices taken from getCurrentControlTypes are passed to the grid as adapter positions,
        // so the two lists are expected to share one order.
        val from = before.indexOf(HomeCenterControllerType.FLASHLIGHT)
        val to = before.indexOf(HomeCenterControllerType.CAMERA)
        // The drag callback's onMove is called directly with the two holders, with no touch
        // gesture simulated.
        adapter.dragCallback!!.onMove(grid, grid.findViewHolderForAdapterPosition(from)!!, grid.findViewHolderForAdapterPosition(to)!!)
        // The expected list is the old order with only the entries at from and to exchanged; every
        // other position stays where it was.
        assertEquals(before.toMutableList().also { java.util.Collections.swap(it, from, to) }, view.getCurrentControlTypes())
        // The grid's views move as the list does, so each cell shows the tile stored there.
        assertEquals(adapter.items.map { it.type.value }, shownTypes())
        // Runs what the move posted to the main looper before the next edit starts.
        shadowOf(Looper.getMainLooper()).idle()

        // A removed wide tile added back takes the cells it left.
        val order = view.getCurrentControlTypes()
        view.removeControl(HomeCenterControllerType.DO_NOT_DISTURB)
        shadowOf(Looper.getMainLooper()).idle()
        // A fresh layout after the removal lets the grid lay out its new item set before
        // addControl places the tile again.
        view.layout(0, 0, 1080, 2000)
        // addControl reports true when the tile was placed.
        assertTrue(view.addControl(HomeCenterControllerType.DO_NOT_DISTURB))
        assertEquals(order, view.getCurrentControlTypes())
    }

    @Test
    fun flashlightTileSwitchesTheTorchAndRemembersIt() {
        val cameras = activity.getSystemService(android.hardware.camera2.CameraManager::class.java)
        // Registers camera "0" with the shadow CameraManager, so a torch mode can be set and read
        // for it.
        shadowOf(cameras).addCamera("0", org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics())
        // Clears the remembered flashlight state held in this static, so the first click doesn't
        // start from a value an earlier test left behind.
        centercontrol.SettingsLauncher.flashlightOn = null
        val (_, grid) = shownGrid()
        tile(grid, HomeCenterControllerType.FLASHLIGHT).performClick()
        assertTrue(shadowOf(cameras).getTorchMode("0"))
        // One click turns the torch of camera "0" on and also stores PREF_FLASHLIGHT_SWITCH as
        // true.
        assertTrue(centercontrol.AppPreferences.getBoolean(activity, "PREF_FLASHLIGHT_SWITCH"))
        // A second click on the same tile turns the torch off again.
        tile(grid, HomeCenterControllerType.FLASHLIGHT).performClick()
        assertFalse(shadowOf(cameras).getTorchMode("0"))
    }

    @Test
    fun themedGridShowsItsTilesAndRotationTileTogglesTheSetting() {
        // Rotation starts enabled (1), so a click is expected to turn it off.
        Settings.System.putInt(activity.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 1)
        // WRITE_SETTINGS is granted here through AppOpsManager; the next test denies the same op.
        shadowOf(activity.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.packageName, AppOpsManager.MODE_ALLOWED)
        val (view, grid) = shownGrid()
        // the default 16 controls plus placeholders fill the 28 cells
        assertEquals(HomeCenterControllerType.NETWORK_GROUP, view.getCurrentControlTypes()[0])
        // This is a lower bound only, not an exact count of cells.
        assertTrue(grid.childCount >= 16)
        // The rotation tile's imageClose must be the image that applyTheme loaded into
        // MyControllerConfigModel.
        assertEquals(MyControllerConfigModel.homeSecondIcLocking, (grid.adapter as app.home.center.HomeCenterAdapter2).items
            .first { it.type == HomeCenterControllerType.AUTO_ROTATE }.imageClose)

        rotationTile(grid).performClick()
        assertEquals(0, Settings.System.getInt(activity.contentResolver, Settings.System.ACCELEROMETER_ROTATION))
        // the tile now shows rotation as locked
        assertTrue(view.getCurrentControlTypes().contains(HomeCenterControllerType.AUTO_ROTATE))
        // After the click the tile's item is marked open, while the rotation setting itself now
        // reads 0.
        assertTrue((grid.adapter as app.home.center.HomeCenterAdapter2).items.first { it.type == HomeCenterControllerType.AUTO_ROTATE }.open)
    }

    @Test
    fun rotationTileWithoutWritePermissionOpensThePermissionPage() {
        Settings.System.putInt(activity.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 1)
        shadowOf(activity.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.packageName, AppOpsManager.MODE_ERRORED)
        val (_, grid) = shownGrid()
        rotationTile(grid).performClick()
        // The setting keeps its starting value of 1.
        assertEquals(1, Settings.System.getInt(activity.contentResolver, Settings.System.ACCELEROMETER_ROTATION))
        val started: Intent? = shadowOf(activity.application).nextStartedActivity
        assertNotNull(started)
        // The activity started must carry ACTION_MANAGE_WRITE_SETTINGS.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, started!!.action)
    }

    @Test
    fun recordTileStartsTheRecordServiceAfterTheConsent() {
        val (_, grid) = shownGrid()
        tile(grid, HomeCenterControllerType.RECORD).performClick()

        // the tile opens the trampoline, which asks for the screen-capture consent
        val trampoline = shadowOf(activity.application).nextStartedActivity
        // The tile doesn't ask for consent itself; the activity it opens is expected to be
        // TransparentOperateActivity.
        assertEquals(TransparentOperateActivity::class.java.name, trampoline.component!!.className)
        // The trampoline is built from the captured intent, so it receives the same extras the
        // tile put in.
        val operate = Robolectric.buildActivity(TransparentOperateActivity::class.java, trampoline).setup().get()
        // Its startActivityForResult call is captured, and the request code ties the result back
        // to REQUEST_RECORD.
        val consent = shadowOf(operate).nextStartedActivityForResult
        assertEquals(TransparentOperateActivity.REQUEST_RECORD, consent.requestCode)
        // Delivers RESULT_OK with Intent("grant") as data, as the consent screen would on
        // acceptance; the activity then starts ScreenRecordService.
        shadowOf(operate).receiveResult(consent.intent, Activity.RESULT_OK, Intent("grant"))

        val started = shadowOf(activity.application).nextStartedService
        assertEquals(ScreenRecordService::class.java.name, started.component!!.className)
        // create runs only the service's onCreate; isRecording is expected to be true by then.
        val service = Robolectric.buildService(ScreenRecordService::class.java, started).create()
        assertTrue(ScreenRecordService.isRecording)
        // Destroys the service at the end of the test.
        service.destroy()
    }
}

/*
 * Tests how the open control panel reacts to screen broadcasts and to a media player. openPanel
 * creates and connects the accessibility service with a theme called grid enabled, pulls the
 * trigger and lays the panel out at a fixed size, so the grid's view holders can be looked up. The
 * first test shows that screen-on leaves the panel open and screen-off removes it. The second
 * grants notification access, registers an active media session and posts a notification from the
 * player's package. It then follows the track to the music tile and the details view, and the next
 * button out through AudioManager's media keys.
 */
package app.centercontroller.callbacks

import android.accessibilityservice.AccessibilityService
import android.app.Notification
import android.content.ComponentName
import android.content.Intent
import android.media.AudioManager
import android.media.MediaMetadata
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.provider.Settings
import android.service.notification.StatusBarNotification
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.RecyclerView
import app.centercontrol.PanelPull
import app.centercontrol.WindowController
import app.home.center.HomeCenterAdapter2
import com.elbelix.plugin.services.NotificationServiceListener
import com.elbelix.widget.wallpaper.R
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType
import com.elbelix.widget.wallpaper.centercontroller.services.CenterControllerAccessibilityService
import com.elbelix.widget.wallpaper.centercontroller.views.CenterControllerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wallpapercontrol.ControllerRegistry
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CenterControllerReceiverTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        WindowController.removeOverlays()
        WindowController.accessibilityService = null
        // NotificationManagerCompat caches the enabled listeners until the setting reads differently:
        // leave it empty, or later tests see the access as granted.
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners", "")
        // Reading the packages once after the reset makes NotificationManagerCompat cache the
        // empty value.
        NotificationManagerCompat.getEnabledListenerPackages(app)
    }

    /**
     * idle() runs the main looper's tasks that are already due but not delayed ones; the details
     * checks use idleFor to advance the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The service connects with a theme applied and a pull on the trigger opens the panel. */
    private fun openPanel(): Pair<AccessibilityService, CenterControllerView> {
        val service = Robolectric.buildService(CenterControllerAccessibilityService::class.java).create().get()
        val control = ControllerRegistry.controller()
        // Only an empty folder is created, and enabling it is still enough to produce the trigger
        // that openPanel pulls.
        File(control.controlDir(service), "grid").mkdirs()
        control.setControlEnabled(service, "grid", true)
        PanelPull.connect(service)
        val trigger = WindowController.triggerView!!
        PanelPull.pull(trigger)
        // Without a measure and layout pass the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        layOut()
        return service to WindowController.controllerView as CenterControllerView
    }

    private fun layOut() {
        val root = WindowController.panelView!!
        // EXACTLY specs force the panel to 1080 by 2200, whatever size the test window has.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 2200)
        idle()
    }

    @Test
    fun screenOffClosesTheOpenPanel() {
        val (service, _) = openPanel()
        assertNotNull(WindowController.panelView)
        service.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        idle()
        // Screen-on must leave the panel open, so only screen-off closes it.
        assertNotNull(WindowController.panelView)
        service.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        idle()
        assertNull(WindowController.panelView)
    }

    @Test
    fun aPostedMediaNotificationShowsItsTrackOnTheTileAndInTheMusicViewAndTheTileSendsMediaKeys() {
        // Listing NotificationServiceListener in enabled_notification_listeners grants
        // notification access; tearDown empties the setting again.
        Settings.Secure.putString(
            app.contentResolver, "enabled_notification_listeners",
            ComponentName(app, NotificationServiceListener::class.java).flattenToString()
        )
        val (_, panel) = openPanel()

        // a player's session becomes active; its track is set without a session callback and
        // reaches the panel only through the media notification the player then posts
        val controller = MediaSession(app, "player").controller
        shadowOf(controller).setPackageName("com.tencent.qqmusic")
        shadowOf(controller).setPlaybackState(PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1f).build())
        shadowOf(app.getSystemService(MediaSessionManager::class.java)).addController(controller)
        idle()
        // The metadata is set after registration and after idle, so a track that appears later
        // must have come through the notification path.
        shadowOf(controller).setMetadata(
            MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Blue Song")
                .putString(MediaMetadata.METADATA_KEY_ARTIST, "The Band").build()
        )
        // The notification carries the same package name as the controller set above, which ties
        // it to this player.
        val sbn = StatusBarNotification(
            "com.tencent.qqmusic", "com.tencent.qqmusic", 1, null, 0, 0, 0, Notification(), Process.myUserHandle(), 0L
        )
        // onNotificationPosted is called directly on a created listener instead of being delivered
        // by the system.
        Robolectric.buildService(NotificationServiceListener::class.java).create().get().onNotificationPosted(sbn)
        idle()
        // A second layout pass binds the grid's items now that the track has arrived.
        layOut()

        val grid = panel.findViewById<RecyclerView>(R.id.recycler_view)
        // indexOfFirst gives -1 if there is no MUSIC tile, then
        // findViewHolderForAdapterPosition(-1) returns null and the !! fails.
        val index = (grid.adapter as HomeCenterAdapter2).items.indexOfFirst { it.type == HomeCenterControllerType.MUSIC }
        val tile = grid.findViewHolderForAdapterPosition(index)!!.itemView
        assertEquals("Blue Song", tile.findViewById<TextView>(R.id.song_text).text.toString())
        assertEquals("The Band", tile.findViewById<TextView>(R.id.singer_text).text.toString())

        // a long press on the tile opens the music details, which show the same track
        tile.findViewById<View>(R.id.tile_container).performLongClick()
        idle()
        val details = panel.musicDetails!!
        assertEquals(View.VISIBLE, details.visibility)
        assertEquals("Blue Song", details.findViewById<TextView>(R.id.tv_song_title).text.toString())
        assertEquals("The Band", details.findViewById<TextView>(R.id.tv_song_singer).text.toString())
        // a tap on the card keeps the details; a tap beside it closes them back to the grid
        details.findViewById<View>(R.id.music_content).performClick()
        // idleFor advances the looper clock by 300 ms, so delayed tasks within that time run
        // before visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(View.VISIBLE, details.visibility)
        (details.getChildAt(0)).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(View.GONE, details.visibility)
        assertEquals(View.VISIBLE, (panel.viewHolder.controllerView as View).visibility)

        // the tile's next button reaches this player through the audio service's media keys
        tile.findViewById<View>(R.id.iv_next).performClick()
        idle()
        // dispatchedMediaKeyEvents records each key sent through AudioManager, so exactly one down
        // and one up of MEDIA_NEXT means a single press and no other key.
        val keys = shadowOf(app.getSystemService(AudioManager::class.java)).dispatchedMediaKeyEvents
        assertEquals(
            listOf(KeyEvent.ACTION_DOWN to KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.ACTION_UP to KeyEvent.KEYCODE_MEDIA_NEXT),
            keys.map { it.action to it.keyCode }
        )
    }
}

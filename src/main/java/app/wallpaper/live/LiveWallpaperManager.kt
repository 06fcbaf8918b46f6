/*
 * Holds a pending live-wallpaper selection in memory, opens the system live-wallpaper chooser for
 * this app's service, and saves the selection to the liveWallpaper shared preferences when the
 * result is OK. startWallpaperPicker stages the fields first. handleResult then writes them and
 * refreshes them through loadSettings, and a cancelled result only refreshes, which replaces the
 * staged choice with the stored one. Each getter returns its cached field and reads
 * LiveWallpaperPrefs.store only while the field still holds its unset value. The synchronized
 * methods share the object's lock.
 */
package app.wallpaper.live

import android.app.Activity
import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.wallpaper.logging.DebugFlags
import com.elbelix.plugin.R
import com.elbelix.plugin.live.wallpaper.video.LiveWallpaperService
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

object LiveWallpaperManager {
    /**
     * Request code that handleResult matches to recognise the chooser's result.
     */
    private const val REQ_SELECT_WALLPAPER = 992
    private val TAG = "LiveWallpaperManager"

    private var wallpaper = ""
    /**
     * 0 means not yet loaded; startWallpaperPicker stores 2 for a DIY selection and 1 otherwise.
     */
    private var diyStatus = 0
    private var instances = ""
    private var video = ""
    /**
     * Null means not yet loaded, which lets isWatermarked cache a stored false, while the empty
     * and 0 markers of the other fields cannot be cached that way.
     */
    private var watermarked: Boolean? = null
    private var watermarkResId: Int = 0

    /**
     * Copies the floats into a direct buffer in native byte order at 4 bytes each, for example 12
     * bytes for three floats, and rewinds it so reads start at the first value.
     */
    fun floatBufferOf(vararg values: Float): FloatBuffer {
        val buffer = ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        buffer.put(values)
        buffer.position(0)
        return buffer
    }

    @JvmStatic
    fun startWallpaperPicker(
        activity: FragmentActivity?,
        wallpaper: String?,
        isDiy: Boolean,
        instancesName: String,
        videoName: String,
        watermarked: Boolean,
        watermarkResId: Int,
    ) {
        // Returns before changing any field when the activity cannot start another activity or
        // there is no wallpaper key.
        if (activity == null || activity.isDestroyed || activity.isFinishing) return
        if (wallpaper.isNullOrEmpty()) return

        // The selection is only staged here and reaches preferences in handleResult after
        // RESULT_OK.
        this.wallpaper = wallpaper
        diyStatus = if (isDiy) 2 else 1
        this.instances = instancesName
        this.video = videoName
        this.watermarked = watermarked
        this.watermarkResId = watermarkResId

        val intent = Intent()
        intent.action = WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER
        val component = ComponentName(activity.packageName, LiveWallpaperService::class.java.name)
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, component)
        try {
            activity.startActivityForResult(intent, REQ_SELECT_WALLPAPER)
        } catch (e: ActivityNotFoundException) {
            // A device with no chooser for this action shows a toast instead of crashing, and the
            // staged fields stay until the next loadSettings.
            Toast.makeText(activity, R.string.not_supported, Toast.LENGTH_LONG).show()
        }
    }

    @Synchronized
    fun getInstances(context: Context): String {
        // An empty string counts as unset, so a stored empty value is read again on every call.
        if (instances.isEmpty()) {
            instances = LiveWallpaperPrefs.store.getString(context, "instances").orEmpty()
        }
        return instances
    }

    @Synchronized
    fun getDiy(context: Context): Int {
        // A stored 0 also counts as unset and is read again on each call; the same holds for
        // getWatermarkResId.
        if (diyStatus == 0) {
            diyStatus = LiveWallpaperPrefs.store.getInt(context, "diy")
        }
        return diyStatus
    }

    @Synchronized
    fun getVideo(context: Context): String {
        if (video.isEmpty()) {
            video = LiveWallpaperPrefs.store.getString(context, "video").orEmpty()
        }
        return video
    }

    @Synchronized
    fun getWatermarkResId(context: Context): Int {
        if (watermarkResId == 0) {
            watermarkResId = LiveWallpaperPrefs.store.getInt(context, "watermark_res_id")
        }
        return watermarkResId
    }

    @Synchronized
    fun isWatermarked(context: Context): Boolean {
        val current = watermarked
        if (current != null) return current

        val value = LiveWallpaperPrefs.store.getBoolean(context, "watermarked")
        watermarked = value
        return value
    }

    fun handleResult(activity: FragmentActivity, requestCode: Int, resultCode: Int, data: Intent?) {
        if (REQ_SELECT_WALLPAPER == requestCode) {
            if (DebugFlags.enabled) Log.d(TAG, "onActivityResult: resultCode=$resultCode, data=$data")
            if (resultCode == Activity.RESULT_OK) {
                if (DebugFlags.enabled) Log.d(TAG, "setCurrentWallpaper: key=$wallpaper, status=$diyStatus, instances=$instances, video=$video, watermarked=${watermarked == true}, watermarkResId=$watermarkResId")
                val sp = activity.applicationContext.getSharedPreferences("liveWallpaper", Activity.MODE_PRIVATE)
                // commit writes synchronously on this thread, and each changed key fires the
                // engine's preference listener.
                sp.edit().putString("wallpaper", wallpaper)
                    .putInt("diy", diyStatus)
                    .putString("instances", instances)
                    .putString("video", video)
                    .putBoolean("watermarked", watermarked == true)
                    .putInt("watermark_res_id", watermarkResId)
                    .commit()
                // Refreshes every cached field from the store after the write.
                loadSettings(activity)
                Toast.makeText(activity, R.string.apply_success, Toast.LENGTH_LONG).show()
            } else {
                if (DebugFlags.enabled) Log.d(TAG, "endTry: user cancelled or result not ok")
                // Overwrites the staged but unapplied selection, so later getters return the
                // wallpaper that is actually stored.
                loadSettings(activity)
            }
        }
    }

    @Synchronized
    fun loadSettings(context: Context) {
        val store = LiveWallpaperPrefs.store
        // Every field is replaced, and watermarked becomes non-null, so isWatermarked no longer
        // reads the store after this call.
        wallpaper = store.getString(context, "wallpaper").orEmpty()
        diyStatus = store.getInt(context, "diy")
        instances = store.getString(context, "instances").orEmpty()
        video = store.getString(context, "video").orEmpty()
        watermarked = store.getBoolean(context, "watermarked")
        watermarkResId = store.getInt(context, "watermark_res_id")
    }
}

package centercontrol

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.core.app.NotificationManagerCompat
import com.elbelix.widget.wallpaper.centercontroller.activity.TransparentOperateActivity
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerModel

/**
 * The system side of the panel's controls: opening settings pages from the overlay (which has no
 * activity, hence NEW_TASK), reading and writing the system values the tiles show.
 */
object SettingsLauncher {
    /** Torch state cached by the flashlight tile; null until first read from the prefs. */
    @JvmStatic
    var flashlightOn: Boolean? = null

    /** How many panels are on screen; the panel frees Glide's memory only when none is. */
    @JvmStatic
    var visibleCountProvider: () -> Int = { 0 }

    /**
     * Starts [intent] from any context; when nothing handles it and [fallbackToSettings] is set,
     * the main settings page opens instead. Returns whether something was started.
     */
    @JvmStatic
    fun startActivitySafely(context: Context, intent: Intent, fallbackToSettings: Boolean): Boolean {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            if (fallbackToSettings) {
                try {
                    context.startActivity(Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    return true
                } catch (ignored: Exception) {
                }
            }
            false
        }
    }

    @JvmStatic
    fun showOperateActivity(context: Context, operateType: Int, toastMsg: String) {
        val intent = Intent(context, TransparentOperateActivity::class.java)
            .putExtra("operate_type", operateType)
            .putExtra("toast_msg", toastMsg)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        context.startActivity(intent)
    }

    @JvmStatic
    fun canWriteSettings(context: Context): Boolean = Settings.System.canWrite(context)

    @JvmStatic
    fun openWriteSettings(context: Context) {
        startActivitySafely(
            context,
            Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.packageName)),
            true
        )
    }

    /** Brightness 0..255; writing it switches automatic brightness off, as the system slider does. */
    @JvmStatic
    fun setBrightness(resolver: ContentResolver, value: Int) {
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, value.coerceIn(0, 255))
    }

    @JvmStatic
    fun isAutoBrightnessEnabled(context: Context): Boolean =
        Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0) ==
            Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC

    @JvmStatic
    fun setAutoBrightness(context: Context, enabled: Boolean) {
        Settings.System.putInt(
            context.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
            if (enabled) Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC else Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
        )
    }

    /** Current level and maximum of an audio stream. */
    @JvmStatic
    fun getVolumeInfo(context: Context, stream: Int): Pair<Int, Int> {
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return audio.getStreamVolume(stream) to audio.getStreamMaxVolume(stream)
    }

    /**
     * Apps may switch Bluetooth themselves only below Android 13; from 13 on the Bluetooth page
     * opens instead.
     */
    @Suppress("DEPRECATION", "MissingPermission")
    @JvmStatic
    fun toggleBluetooth(context: Context) {
        val adapter: BluetoothAdapter? =
            (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
        if (adapter == null || Build.VERSION.SDK_INT >= 33) {
            startActivitySafely(context, Intent(Settings.ACTION_BLUETOOTH_SETTINGS), true)
            return
        }
        try {
            if (adapter.isEnabled) adapter.disable() else adapter.enable()
        } catch (e: SecurityException) {
            startActivitySafely(context, Intent(Settings.ACTION_BLUETOOTH_SETTINGS), true)
        }
    }

    /** Location can't be switched by an app: its settings page opens. */
    @JvmStatic
    fun toggleLocation(context: Context) {
        startActivitySafely(context, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), true)
    }

    @JvmStatic
    fun isMobileDataEnabled(context: Context): Boolean {
        return try {
            (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).isDataEnabled
        } catch (e: Exception) {
            Settings.Global.getInt(context.contentResolver, "mobile_data", 0) == 1
        }
    }

    /** WifiManager.isWifiApEnabled is hidden; read through reflection, false when unavailable. */
    @JvmStatic
    fun isHotspotEnabled(context: Context): Boolean {
        return try {
            val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            wifi.javaClass.getMethod("isWifiApEnabled").invoke(wifi) as Boolean
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun openNotificationPolicySettings(context: Context) {
        startActivitySafely(context, Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS), true)
    }

    @JvmStatic
    fun isNotificationListenerEnabled(context: Context): Boolean =
        NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.packageName)

    /**
     * Music info needs the notification listener. Returns true when it is off, after opening its
     * settings page, so the caller stops there.
     */
    @JvmStatic
    fun requestNotificationListenerAccess(context: Context): Boolean {
        if (isNotificationListenerEnabled(context)) return false
        startActivitySafely(context, Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), true)
        return true
    }

    @JvmStatic
    fun openCamera(context: Context) {
        startActivitySafely(context, Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA), true)
    }

    /**
     * Saves the grid as the comma-separated type values, placeholders included, in the format
     * HomeCenterControllerView reads back from PREF_KEY_GRID_ORDER.
     */
    @JvmStatic
    fun saveGridOrder(context: Context, items: List<HomeCenterControllerModel>) {
        AppPreferences.putString(context, "PREF_KEY_GRID_ORDER", items.joinToString(",") { it.type.value.toString() })
    }
}

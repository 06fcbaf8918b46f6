/*
 * Turns a list of tile types into models for the control panel grid, with each tile's on or off
 * state read from the system at the moment of building. buildControllerModels maps every type
 * through buildControllerModel and drops types that yield null. Each branch takes its theme images
 * from MyControllerConfigModel and its state from Settings, system services or shared flags such
 * as SettingsLauncher.flashlightOn and ScreenRecordService.isRecording. The mute and network group
 * tiles have their own builders, and buildNetworkGroupModel calls back into buildControllerModel
 * for its four sub-tiles. The models are snapshots; nothing here watches for later changes, so a
 * refresh means building again.
 */
package app.sensor

import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.content.ContentResolver
import android.content.Context
import android.media.AudioManager
import android.net.wifi.WifiManager
import android.provider.Settings
import app.centercontroller.callbacks.OverlayManager
import centercontrol.CenterControllerKey
import centercontrol.SettingsLauncher
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerModel
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType
import com.elbelix.widget.wallpaper.centercontroller.models.MusicInfoModel
import com.elbelix.widget.wallpaper.centercontroller.models.MyControllerConfigModel
import com.elbelix.widget.wallpaper.centercontroller.models.SubIconItem
import com.elbelix.widget.wallpaper.centercontroller.services.ScreenRecordService

/**
 * Builds the panel's tile models from the applied theme (MyControllerConfigModel) and the current
 * state of the setting each tile shows (the same reads as HomeCenterControllerView.refreshControl).
 */
object CommonUtils {
    /**
     * The result keeps the order of types, but a type with no tile is skipped rather than leaving
     * a gap, so the list can be shorter than types; music is handed to every call though only the
     * MUSIC branch reads it.
     */
    @JvmStatic
    fun buildControllerModels(context: Context, types: List<HomeCenterControllerType>, music: MusicInfoModel): List<HomeCenterControllerModel> =
        types.mapNotNull { buildControllerModel(context, it, music) }

    /** Null for a type the grid has no tile for (placeholders, the music buttons, DIY). */
    @JvmStatic
    fun buildControllerModel(context: Context, type: HomeCenterControllerType, music: MusicInfoModel): HomeCenterControllerModel? {
        // Fetched once for the Settings reads shared by several branches below.
        val resolver = context.contentResolver
        // Toggle tiles pass the theme's "Select" image before the plain one, then the current
        // state, and for some an animation; stateless tiles pass only an icon.
        return when (type) {
            // A composite tile whose four sub-icons come from buildNetworkGroupModel.
            HomeCenterControllerType.NETWORK_GROUP -> buildNetworkGroupModel(context)
            // Play state, title and singer come from the caller's music snapshot, not from a
            // system query.
            HomeCenterControllerType.MUSIC -> HomeCenterControllerModel(
                type, MyControllerConfigModel.commonMusicIcPlay, MyControllerConfigModel.commonMusicIcPause, music.play,
                song = music.title, singer = music.singer,
            )
            // The state is whether the Wi-Fi radio is enabled, looked up through the application
            // context.
            HomeCenterControllerType.WIFI -> HomeCenterControllerModel(
                type, MyControllerConfigModel.commonControlWifiSelect, MyControllerConfigModel.commonControlWifi,
                (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled,
            )
            HomeCenterControllerType.MOBILE_DATA -> HomeCenterControllerModel(
                type, MyControllerConfigModel.commonControlIcDataSelect, MyControllerConfigModel.commonControlIcData,
                SettingsLauncher.isMobileDataEnabled(context),
            )
            // A missing airplane_mode_on value reads as 0, so the tile shows off.
            HomeCenterControllerType.AIRPLANE_MODE -> HomeCenterControllerModel(
                type, MyControllerConfigModel.commonControlIcAirplaneModeSelect, MyControllerConfigModel.commonControlIcAirplaneMode,
                Settings.Global.getInt(resolver, "airplane_mode_on", 0) != 0,
            )
            // getDefaultAdapter returns null on a device without Bluetooth; the == true comparison
            // turns that into off.
            HomeCenterControllerType.BLUETOOTH -> HomeCenterControllerModel(
                type, MyControllerConfigModel.commonControlIcBluetoothSelect, MyControllerConfigModel.commonControlIcBluetooth,
                BluetoothAdapter.getDefaultAdapter()?.isEnabled == true,
            )
            // This tile shows rotation lock, so its state is the inverse of auto-rotate:
            // accelerometer_rotation 0 gives rotationOn false, open true and the close animation.
            HomeCenterControllerType.AUTO_ROTATE -> {
                val rotationOn = Settings.System.getInt(resolver, "accelerometer_rotation", 0) == 1
                HomeCenterControllerModel(
                    type, MyControllerConfigModel.homeSecondIcLockingSelect, MyControllerConfigModel.homeSecondIcLocking, !rotationOn,
                    if (!rotationOn) MyControllerConfigModel.homeSecondIcLockingCloseAnimation else MyControllerConfigModel.homeSecondIcLockingOpenAnimation,
                )
            }
            // The mute rule lives in buildMuteModel, which the tile shares.
            HomeCenterControllerType.MUTE -> buildMuteModel(context)
            HomeCenterControllerType.DO_NOT_DISTURB -> {
                val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Any filter other than INTERRUPTION_FILTER_ALL counts as on, e.g. PRIORITY,
                // ALARMS or NONE; as with the other toggles, the on state is paired with the close
                // animation.
                val dndOn = manager.currentInterruptionFilter != NotificationManager.INTERRUPTION_FILTER_ALL
                HomeCenterControllerModel(
                    type, MyControllerConfigModel.homeSecondIcFocusSelect, MyControllerConfigModel.homeSecondIcFocus, dndOn,
                    if (dndOn) MyControllerConfigModel.homeSecondIcFocusCloseAnimation else MyControllerConfigModel.homeSecondIcFocusOpenAnimation,
                )
            }
            // The brightness and volume sliders carry icons and a background but no toggle state.
            HomeCenterControllerType.BRIGHTNESS -> HomeCenterControllerModel(
                type, MyControllerConfigModel.homeLightIcon, backgroundImage = MyControllerConfigModel.commonLightBg,
            )
            HomeCenterControllerType.VOLUME -> HomeCenterControllerModel(
                type, MyControllerConfigModel.commonHomeSoundBig, MyControllerConfigModel.commonHomeSoundMute,
                backgroundImage = MyControllerConfigModel.commonHomeSoundBg,
            )
            HomeCenterControllerType.FLASHLIGHT -> {
                // The cached flashlight flag wins when set; otherwise the stored
                // PREF_FLASHLIGHT_SWITCH value is read once and written into the cache, so later
                // builds skip the preference read.
                val on = SettingsLauncher.flashlightOn
                    ?: CenterControllerKey.INSTANCE.getBoolean(context, "PREF_FLASHLIGHT_SWITCH").also { SettingsLauncher.flashlightOn = it }
                HomeCenterControllerModel(
                    type, MyControllerConfigModel.homeBottomIcFlashlightSelect, MyControllerConfigModel.homeBottomIcFlashlight, on,
                    if (on) MyControllerConfigModel.homeBottomIcFlashlightCloseAnimation else MyControllerConfigModel.homeBottomIcFlashlightOpenAnimation,
                )
            }
            // Action tiles such as this one and the ones through SETUP carry only an icon and no
            // state.
            HomeCenterControllerType.TIMING -> HomeCenterControllerModel(type, MyControllerConfigModel.homeBottomIcTiming)
            HomeCenterControllerType.CALCULATOR -> HomeCenterControllerModel(type, MyControllerConfigModel.homeBottomIcCalculator)
            HomeCenterControllerType.CAMERA -> HomeCenterControllerModel(type, MyControllerConfigModel.homeBottomIcCamera)
            HomeCenterControllerType.RECORDING -> HomeCenterControllerModel(type, MyControllerConfigModel.homeBottomIcRecording)
            HomeCenterControllerType.RECORD -> {
                // Read from the screen recording service's flag at build time, so the tile matches
                // whether a recording is running.
                val recording = ScreenRecordService.isRecording
                HomeCenterControllerModel(
                    type, MyControllerConfigModel.homeBottomIcRecordSelect, MyControllerConfigModel.homeBottomIcRecord, recording,
                    if (recording) MyControllerConfigModel.homeBottomIcRecordCloseAnimation else MyControllerConfigModel.homeBottomIcRecordOpenAnimation,
                )
            }
            HomeCenterControllerType.BATTERY -> HomeCenterControllerModel(type, MyControllerConfigModel.homeBottomIcBattery)
            HomeCenterControllerType.SCREENSHOT -> HomeCenterControllerModel(type, MyControllerConfigModel.homeBottomIcScreenshot)
            HomeCenterControllerType.SETUP -> HomeCenterControllerModel(type, MyControllerConfigModel.homeBottomIcSetup)
            // screen_brightness_mode 1 is automatic mode; 0 or a missing value reads as manual.
            HomeCenterControllerType.AUTO_BRIGHTNESS -> HomeCenterControllerModel(
                type, MyControllerConfigModel.lightIcAutoBrightSelect, MyControllerConfigModel.lightIcAutoBright,
                Settings.System.getInt(resolver, "screen_brightness_mode", 0) == 1,
            )
            // Night shift is on only while the overlay is flagged as shown and its view still
            // exists; either one alone gives off.
            HomeCenterControllerType.NIGHT_SHIFT -> HomeCenterControllerModel(
                type, MyControllerConfigModel.lightIcNightShiftSelect, MyControllerConfigModel.lightIcNightShift,
                OverlayManager.overlayShown && OverlayManager.overlayView != null,
            )
            HomeCenterControllerType.HOTSPOT -> HomeCenterControllerModel(
                type, MyControllerConfigModel.controlIcHotspotSelect, MyControllerConfigModel.controlIcHotspot,
                SettingsLauncher.isHotspotEnabled(context),
            )
            // Any exception from the master sync query shows the tile as off instead of failing
            // the whole build.
            HomeCenterControllerType.SYNC -> HomeCenterControllerModel(
                type, MyControllerConfigModel.controlIcSyncSelect, MyControllerConfigModel.controlIcSync,
                try { ContentResolver.getMasterSyncAutomatically() } catch (e: Exception) { false },
            )
            else -> null
        }
    }

    /** Mute is on while the ring and notification streams are both at 0 (the mute tile's toggle sets both). */
    @JvmStatic
    fun buildMuteModel(context: Context): HomeCenterControllerModel {
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Both streams must be silent: ring 0 with notification 3 gives not muted.
        val muted = audio.getStreamVolume(AudioManager.STREAM_RING) == 0 && audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION) == 0
        // The images come in the reverse order of the VOLUME tile: the muted icon first, the big
        // speaker second.
        return HomeCenterControllerModel(
            HomeCenterControllerType.MUTE, MyControllerConfigModel.commonHomeSoundMute, MyControllerConfigModel.commonHomeSoundBig, muted,
        )
    }

    /** The 2x2 network tile: each of its four toggles shows its theme image for its current state. */
    @JvmStatic
    fun buildNetworkGroupModel(context: Context): HomeCenterControllerModel {
        // The sub-icons keep this order: airplane, Wi-Fi, mobile data, Bluetooth.
        val icons = listOf(
            HomeCenterControllerType.AIRPLANE_MODE, HomeCenterControllerType.WIFI,
            HomeCenterControllerType.MOBILE_DATA, HomeCenterControllerType.BLUETOOTH,
        ).mapNotNull { type ->
            val model = buildControllerModel(context, type, MusicInfoModel())!!
            // Picks the image for the current state, e.g. Wi-Fi on takes imageOpen.
            val image = if (model.open) model.imageOpen else model.imageClose
            // A state with no image drops that sub-icon, so the group can show fewer than four.
            image?.let { SubIconItem(type, it) }
        }
        // The group tile sets only its sub-icons and background; it has no open state of its own.
        return HomeCenterControllerModel(
            HomeCenterControllerType.NETWORK_GROUP, subIcons = icons, backgroundImage = MyControllerConfigModel.controlBg,
        )
    }
}

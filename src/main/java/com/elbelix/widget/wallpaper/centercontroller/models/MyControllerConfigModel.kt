/*
 * Keeps the applied theme as process-wide state. load reads one directory and sets the parsed JSON
 * config and every image field, which are then read directly. fileName is the only mapping from a
 * field name to its file, so each string passed in load must match its property name exactly.
 * Every field is reassigned on each load, and until the first load every image is null and the
 * config is the default.
 */
package com.elbelix.widget.wallpaper.centercontroller.models

import com.google.gson.Gson
import java.io.File

/**
 * The applied control-center theme: one image per control state, read from the theme's unpacked
 * directory (file named after the field in snake case, ".png"; the "...Animation" ones ".pag"),
 * and the colours/sizes of its "MyControllerJsonConfig.json" ([MyControllerJsonConfig]). A file the
 * theme lacks stays null and the view keeps its built-in look.
 */
object MyControllerConfigModel {
    /**
     * The directory given to the most recent load; null before any load.
     */
    @JvmStatic var themeDir: File? = null
    /**
     * Never null: it starts as the default config and falls back to it whenever the JSON is absent
     * or fails to parse.
     */
    @JvmStatic var myControllerJsonConfig: MyControllerJsonConfig = MyControllerJsonConfig()

    /**
     * Each image field below is set only by load, from the file its own name maps to through
     * fileName, and is null when that file is absent. For example, commonControlIcAirplaneMode
     * reads common_control_ic_airplane_mode.png.
     */
    @JvmStatic var commonControlIcAirplaneMode: File? = null
    /**
     * A field ending in Select reads the base file name plus _select, e.g.
     * common_control_ic_airplane_mode_select.png.
     */
    @JvmStatic var commonControlIcAirplaneModeSelect: File? = null
    @JvmStatic var commonControlIcBluetooth: File? = null
    @JvmStatic var commonControlIcBluetoothSelect: File? = null
    @JvmStatic var commonControlIcData: File? = null
    @JvmStatic var commonControlIcDataSelect: File? = null
    /**
     * This name has no Ic, so the file looked for is common_control_wifi.png, not
     * common_control_ic_wifi.png.
     */
    @JvmStatic var commonControlWifi: File? = null
    @JvmStatic var commonControlWifiSelect: File? = null
    @JvmStatic var commonHomeSoundBg: File? = null
    @JvmStatic var commonHomeSoundBig: File? = null
    @JvmStatic var commonHomeSoundMute: File? = null
    @JvmStatic var commonHomeSoundSlide: File? = null
    @JvmStatic var commonLightBg: File? = null
    @JvmStatic var commonLightSlide: File? = null
    @JvmStatic var commonMusicIcNext: File? = null
    @JvmStatic var commonMusicIcPause: File? = null
    @JvmStatic var commonMusicIcPlay: File? = null
    @JvmStatic var commonMusicIcPrevious: File? = null
    @JvmStatic var controlBg: File? = null
    @JvmStatic var controlIcHotspot: File? = null
    @JvmStatic var controlIcHotspotSelect: File? = null
    @JvmStatic var controlIcSync: File? = null
    @JvmStatic var controlIcSyncSelect: File? = null
    @JvmStatic var homeBottomIcBattery: File? = null
    @JvmStatic var homeBottomIcCalculator: File? = null
    @JvmStatic var homeBottomIcCamera: File? = null
    @JvmStatic var homeBottomIcFlashlight: File? = null
    /**
     * Names ending in Animation map to .pag, e.g. home_bottom_ic_flashlight_close_animation.pag,
     * while the plain and Select flashlight fields stay .png.
     */
    @JvmStatic var homeBottomIcFlashlightCloseAnimation: File? = null
    @JvmStatic var homeBottomIcFlashlightOpenAnimation: File? = null
    @JvmStatic var homeBottomIcFlashlightSelect: File? = null
    @JvmStatic var homeBottomIcRecord: File? = null
    @JvmStatic var homeBottomIcRecordCloseAnimation: File? = null
    @JvmStatic var homeBottomIcRecordOpenAnimation: File? = null
    @JvmStatic var homeBottomIcRecordSelect: File? = null
    /**
     * This name ends in neither Animation nor Select, so it reads home_bottom_ic_recording.png, a
     * separate file from homeBottomIcRecord's home_bottom_ic_record.png.
     */
    @JvmStatic var homeBottomIcRecording: File? = null
    @JvmStatic var homeBottomIcScreenshot: File? = null
    @JvmStatic var homeBottomIcSetup: File? = null
    @JvmStatic var homeBottomIcTiming: File? = null
    @JvmStatic var homeLightIcon: File? = null
    @JvmStatic var homeMusicBg: File? = null
    @JvmStatic var homeSecondIcFocus: File? = null
    @JvmStatic var homeSecondIcFocusCloseAnimation: File? = null
    @JvmStatic var homeSecondIcFocusOpenAnimation: File? = null
    @JvmStatic var homeSecondIcFocusSelect: File? = null
    @JvmStatic var homeSecondIcLocking: File? = null
    @JvmStatic var homeSecondIcLockingCloseAnimation: File? = null
    @JvmStatic var homeSecondIcLockingOpenAnimation: File? = null
    @JvmStatic var homeSecondIcLockingSelect: File? = null
    @JvmStatic var lightIcAutoBright: File? = null
    @JvmStatic var lightIcAutoBrightSelect: File? = null
    @JvmStatic var lightIcLight: File? = null
    @JvmStatic var lightIcNightShift: File? = null
    @JvmStatic var lightIcNightShiftSelect: File? = null
    @JvmStatic var musicBg: File? = null
    @JvmStatic var musicBgMusicProgress: File? = null
    @JvmStatic var musicBgSoundProgress: File? = null
    @JvmStatic var musicIcMusicProgress: File? = null
    @JvmStatic var musicIcSoundProgress: File? = null
    @JvmStatic var musicImDefault: File? = null
    @JvmStatic var musicImMusicProgress: File? = null
    @JvmStatic var musicImSoundProgress: File? = null

    /**
     * Turns a camelCase field name into its file name. An underscore goes before each capital that
     * follows a lowercase letter or digit, then the whole name is lowercased. The extension is
     * .pag only for names ending in Animation. For example, homeSecondIcLockingOpenAnimation
     * becomes home_second_ic_locking_open_animation.pag and musicImDefault becomes
     * music_im_default.png. Two capitals in a row get no underscore between them.
     */
    @JvmStatic
    fun fileName(field: String): String {
        val snake = field.replace(Regex("([a-z0-9])([A-Z])"), "$1_$2").lowercase()
        return snake + if (field.endsWith("Animation")) ".pag" else ".png"
    }

    /**
     * Returns null both when the file is missing and when the path names a directory, since isFile
     * is false for both.
     */
    private fun file(dir: File, field: String): File? = File(dir, fileName(field)).takeIf { it.isFile }

    /** Loads the theme unpacked in [dir]; a missing or broken MyControllerJsonConfig.json keeps the default colours. */
    @JvmStatic
    fun load(dir: File) {
        // Set first and without any check. If the directory does not exist, every field below
        // becomes null and the config is the default.
        themeDir = dir
        // Any exception from reading or parsing, such as malformed JSON, is replaced by a default
        // config. A null parse result also ends in the default through the elvis.
        myControllerJsonConfig = try {
            File(dir, "MyControllerJsonConfig.json").takeIf { it.isFile }?.let {
                Gson().fromJson(it.readText(), MyControllerJsonConfig::class.java)
            } ?: MyControllerJsonConfig()
        } catch (e: Exception) {
            MyControllerJsonConfig()
        }
        // Every field is reassigned here, so an image the new theme lacks becomes null instead of
        // keeping the previous theme's file.
        commonControlIcAirplaneMode = file(dir, "commonControlIcAirplaneMode")
        commonControlIcAirplaneModeSelect = file(dir, "commonControlIcAirplaneModeSelect")
        commonControlIcBluetooth = file(dir, "commonControlIcBluetooth")
        commonControlIcBluetoothSelect = file(dir, "commonControlIcBluetoothSelect")
        commonControlIcData = file(dir, "commonControlIcData")
        commonControlIcDataSelect = file(dir, "commonControlIcDataSelect")
        commonControlWifi = file(dir, "commonControlWifi")
        commonControlWifiSelect = file(dir, "commonControlWifiSelect")
        commonHomeSoundBg = file(dir, "commonHomeSoundBg")
        commonHomeSoundBig = file(dir, "commonHomeSoundBig")
        commonHomeSoundMute = file(dir, "commonHomeSoundMute")
        commonHomeSoundSlide = file(dir, "commonHomeSoundSlide")
        commonLightBg = file(dir, "commonLightBg")
        commonLightSlide = file(dir, "commonLightSlide")
        commonMusicIcNext = file(dir, "commonMusicIcNext")
        commonMusicIcPause = file(dir, "commonMusicIcPause")
        commonMusicIcPlay = file(dir, "commonMusicIcPlay")
        commonMusicIcPrevious = file(dir, "commonMusicIcPrevious")
        controlBg = file(dir, "controlBg")
        controlIcHotspot = file(dir, "controlIcHotspot")
        controlIcHotspotSelect = file(dir, "controlIcHotspotSelect")
        controlIcSync = file(dir, "controlIcSync")
        controlIcSyncSelect = file(dir, "controlIcSyncSelect")
        homeBottomIcBattery = file(dir, "homeBottomIcBattery")
        homeBottomIcCalculator = file(dir, "homeBottomIcCalculator")
        homeBottomIcCamera = file(dir, "homeBottomIcCamera")
        homeBottomIcFlashlight = file(dir, "homeBottomIcFlashlight")
        homeBottomIcFlashlightCloseAnimation = file(dir, "homeBottomIcFlashlightCloseAnimation")
        homeBottomIcFlashlightOpenAnimation = file(dir, "homeBottomIcFlashlightOpenAnimation")
        homeBottomIcFlashlightSelect = file(dir, "homeBottomIcFlashlightSelect")
        homeBottomIcRecord = file(dir, "homeBottomIcRecord")
        homeBottomIcRecordCloseAnimation = file(dir, "homeBottomIcRecordCloseAnimation")
        homeBottomIcRecordOpenAnimation = file(dir, "homeBottomIcRecordOpenAnimation")
        homeBottomIcRecordSelect = file(dir, "homeBottomIcRecordSelect")
        homeBottomIcRecording = file(dir, "homeBottomIcRecording")
        homeBottomIcScreenshot = file(dir, "homeBottomIcScreenshot")
        homeBottomIcSetup = file(dir, "homeBottomIcSetup")
        homeBottomIcTiming = file(dir, "homeBottomIcTiming")
        homeLightIcon = file(dir, "homeLightIcon")
        homeMusicBg = file(dir, "homeMusicBg")
        homeSecondIcFocus = file(dir, "homeSecondIcFocus")
        homeSecondIcFocusCloseAnimation = file(dir, "homeSecondIcFocusCloseAnimation")
        homeSecondIcFocusOpenAnimation = file(dir, "homeSecondIcFocusOpenAnimation")
        homeSecondIcFocusSelect = file(dir, "homeSecondIcFocusSelect")
        homeSecondIcLocking = file(dir, "homeSecondIcLocking")
        homeSecondIcLockingCloseAnimation = file(dir, "homeSecondIcLockingCloseAnimation")
        homeSecondIcLockingOpenAnimation = file(dir, "homeSecondIcLockingOpenAnimation")
        homeSecondIcLockingSelect = file(dir, "homeSecondIcLockingSelect")
        lightIcAutoBright = file(dir, "lightIcAutoBright")
        lightIcAutoBrightSelect = file(dir, "lightIcAutoBrightSelect")
        lightIcLight = file(dir, "lightIcLight")
        lightIcNightShift = file(dir, "lightIcNightShift")
        lightIcNightShiftSelect = file(dir, "lightIcNightShiftSelect")
        musicBg = file(dir, "musicBg")
        musicBgMusicProgress = file(dir, "musicBgMusicProgress")
        musicBgSoundProgress = file(dir, "musicBgSoundProgress")
        musicIcMusicProgress = file(dir, "musicIcMusicProgress")
        musicIcSoundProgress = file(dir, "musicIcSoundProgress")
        musicImDefault = file(dir, "musicImDefault")
        musicImMusicProgress = file(dir, "musicImMusicProgress")
        // The method returns nothing, so a field's null is the only sign that the loaded theme
        // lacks that image.
        musicImSoundProgress = file(dir, "musicImSoundProgress")
    }
}

package app.bridge

import android.app.NotificationManager
import android.content.ContentResolver
import android.content.Intent
import android.hardware.camera2.CameraManager
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.centercontroller.callbacks.ControllerSection
import app.centercontroller.callbacks.QuickSwitchHelper
import centercontrol.AppPreferences
import centercontrol.CalculatorApps
import centercontrol.SettingsLauncher
import com.elbelix.widget.wallpaper.centercontroller.activity.TransparentOperateActivity
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerModel
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType
import com.elbelix.widget.wallpaper.centercontroller.services.ScreenRecordService
import com.elbelix.widget.wallpaper.centercontroller.views.HomeCenterControllerView
import com.elbelix.widget.wallpaper.centercontroller.views.CenterControllerView
import com.elbelix.widget.wallpaper.centercontroller.views.BrightnessDetailsControllerView
import com.elbelix.widget.wallpaper.centercontroller.views.VolumeDetailsControllerView
import com.elbelix.widget.wallpaper.centercontroller.views.MusicDetailsControllerView
import com.elbelix.widget.wallpaper.centercontroller.views.NetworkDetailsControllerView
import android.view.View
import android.view.ViewStub
import io.bidmachine.e0_2

/* SDK roles (ad listeners, extractors, caches, network callbacks ...): their classes are not in this build. The panel role's imports are repeated above.
import A4.r_2
import A4.u_2
import A4.y_2
import ads.AdFlowController
import analytics.AnalyticsLogger
import app.centercontroller.callbacks.ControllerSection
import app.centercontroller.callbacks.ProgressListener
import app.centercontroller.callbacks.QuickSwitchHelper
import centercontrol.AppPreferences
import centercontrol.CalculatorApps
import centercontrol.SettingsLauncher
import P2.M_2
import P2.X_2
import android.app.NotificationManager
import android.content.ContentResolver
import android.content.Intent
import android.content.res.Configuration
import android.hardware.camera2.CameraManager
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.view.WindowManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ad.mediation.sdk.ui.AdMediumBannerListResView
import com.facebook.ads.AdView
import com.facebook.ads.internal.api.AdViewParentApi
import com.google.android.exoplayer2.metadata.Metadata
import com.moloco.sdk.publisher.AdShowListener
import com.moloco.sdk.publisher.InterstitialAdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import com.smaato.sdk.core.errorreport.ErrorReporter
import com.smaato.sdk.core.log.LogDomain
import com.smaato.sdk.core.network.Call
import com.smaato.sdk.core.network.Callback
import com.smaato.sdk.core.network.Response
import com.elbelix.widget.wallpaper.centercontroller.activity.TransparentOperateActivity
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerModel
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType
import com.elbelix.widget.wallpaper.centercontroller.services.ScreenRecordService
import com.elbelix.widget.wallpaper.centercontroller.views.BrightnessDetailsControllerView
import com.elbelix.widget.wallpaper.centercontroller.views.CenterControllerView
import com.elbelix.widget.wallpaper.centercontroller.views.HomeCenterControllerView
import com.elbelix.widget.wallpaper.centercontroller.views.MusicDetailsControllerView
import com.elbelix.widget.wallpaper.centercontroller.views.NetworkDetailsControllerView
import com.elbelix.widget.wallpaper.centercontroller.views.VolumeDetailsControllerView
import com.prisanex.app.fragment.AiFragment
import com.yalantis.ucrop.UCropActivity
import hh.r0_2
import io.bidmachine.e0_2
import java.io.EOFException
import java.lang.reflect.Type
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeoutException
import java.util.concurrent.locks.ReentrantLock
*/


/**
 * Each method casts the single delegate to the type it needs, so only the methods matching what a
 * constructor stored can be used. Any other throws ClassCastException. Only the
 * InterstitialAdShowListener callbacks accept a null delegate, and they then drop the event.
 */
class DelegatingHandler(private val delegate: Any?) /* SDK roles (their classes are not in this build): :
    V4.a_2,
    tc.b_2,
    Callback,
    H4.l_2,
    H7.o_2,
    ProgressListener,
    Tc.a_2,
    Ed.j,
    b4.b_2,
    g3.b_2,
    AdViewParentApi,
    AdShowListener,
    di.e_2 */ {
    /** The search page the recommended-category rows load their next pages for (CategoryScrollListener). */
    val fragment: Any? get() = delegate


    /* SDK roles: their classes are not in this build.
    override fun k(): Any {
        val adFlow = delegate as AdFlowController
        return y_2(
            adFlow.primary as D4.e_2,
            adFlow.status as D4.e_2,
            adFlow.request as D4.e_2,
            adFlow.adUnitManager as D4.e_2,
            adFlow.listener as u_2,
            adFlow.scheduler as u_2,
            adFlow.lock as jg.c_2,
        )
    }

    override fun l(i: Int, bs: ByteArray): Int {
        // Reads at most i bytes. When none are available, or i is 0, it returns -1 as end of data.
        val buf = delegate as ByteBuffer
        val n = Math.min(i, buf.remaining())
        if (n == 0) return -1
        buf.get(bs, 0, n)
        return n
    }

    override fun skip(l: Long): Long {
        val buf = delegate as ByteBuffer
        // The count is clamped to the bytes left. Example: with 5 left, skipping 8 moves 5 and
        // returns 5.
        val n = minOf(buf.remaining().toLong(), l).toInt()
        buf.position(buf.position() + n)
        return n.toLong()
    }

    override fun v(): Short {
        val buf = delegate as ByteBuffer
        if (buf.remaining() < 1) throw H4.k_2()
        // Masked to 0..255 so a byte like 0xFF reads as 255, not -1. An empty buffer throws H4.k_2
        // instead.
        return (buf.get().toInt() and 0xFF).toShort()
    }

    fun addValue(key: Any?, value: Any?) {
        val self = delegate as v.n_2<Any?, Any?>
        // A negative index means the key is absent, and its bitwise inverse is the slot to fill.
        // Example: -4 inverts to 3.
        val index = self.d(key)
        val isNew = index < 0
        val existing = if (isNew) null else self.c[index]
        var newValue: Any? = value
        // One value is stored bare. A second, different instance turns the entry into a v.o_2
        // holding both, while adding the same instance again leaves it unchanged. Example: add a,
        // add a, add b gives {a, b}.
        if (existing != null) {
            if (existing is v.o_2<*>) {
                (existing as v.o_2<Any?>).a(value)
                newValue = existing
            } else if (existing !== value) {
                val multi = v.o_2<Any?>()
                multi.a(existing)
                multi.a(value)
                newValue = multi
            } else {
                newValue = existing
            }
        }
        if (isNew) {
            self.b[index.inv()] = key
            self.c[index.inv()] = newValue
        } else {
            self.c[index] = newValue
        }
    }

    fun removeValue(key: Any?, value: Any?): Boolean {
        val self = delegate as v.n_2<Any?, Any?>
        // A null result from the lookup returns false and changes nothing.
        val current = self.e(key) ?: return false
        if (current is v.o_2<*>) {
            val set = current as v.o_2<Any?>
            // Probe the set's metadata groups eight slots at a time for the value
            val hash = (value?.hashCode() ?: 0) * -862048943
            val spread = hash xor (hash shl 16)
            // The low 7 bits of the spread hash are the tag compared against each metadata byte.
            // The remaining bits choose the starting slot.
            val h2 = spread and 0x7f
            val mask = set.c
            var probeOffset = (spread ushr 7) and mask
            var probeIndex = 0
            var index = -1
            probe@ while (true) {
                val metadata = set.a
                val word = probeOffset shr 3
                // Loads the 8 metadata bytes starting at probeOffset, which may straddle two
                // longs. Example: probeOffset 11 gives word 1 and shift 24, so bytes 3..7 of word
                // 1 are joined with bytes 0..2 of word 2.
                val shift = (probeOffset and 7) shl 3
                val low = metadata[word] ushr shift
                // When shift is 0 the mask is zero. On the JVM a Long shifted left by 64 is
                // unchanged, so without the mask the whole next word would be ORed in.
                val group = ((-shift.toLong() shr 63) and (metadata[word + 1] shl (64 - shift))) or low
                val matchBits = (h2 * LSB_ONES) xor group
                // Sets the high bit of each byte that equals h2. This test can flag false matches,
                // which the equality check on set.b filters out.
                var candidates = matchBits.inv() and (matchBits - LSB_ONES) and MSB_MASK
                while (candidates != 0L) {
                    // The byte position within the group plus the offset, masked so that a group
                    // running past the end wraps to slot 0.
                    val candidate = ((candidates.countTrailingZeroBits() shr 3) + probeOffset) and mask
                    // Values are compared with equals here. removeScope, by contrast, removes only
                    // the identical instance.
                    if (set.b[candidate] == value) {
                        index = candidate
                        break@probe
                    }
                    // Clears the lowest set bit to move on to the next candidate.
                    candidates = candidates and (candidates - 1L)
                }
                // An empty slot in the group ends the search
                if ((group and (group.inv() shl 6) and MSB_MASK) != 0L) {
                    // Only bytes with the high bit set and bit 1 clear stop the probe here. Other
                    // high-bit bytes let it continue to the next group.
                    break
                }
                probeIndex += 8
                // Steps grow by 8 each round (offsets +8, +16, +24, ...) and are masked to the
                // table size.
                probeOffset = (probeOffset + probeIndex) and mask
            }
            val removed = index >= 0
            if (removed) {
                set.f(index)
            }
            // Removing the last value also removes the key, so the key does not stay mapped to an
            // empty set.
            if (removed && set.e()) {
                self.g(key)
            }
            return removed
        }
        // A single stored value is compared with equals, and only an equal value removes the key.
        if (current == value) {
            self.g(key)
            return true
        }
        return false
    }

    fun removeScope(value: Any?) {
        val self = delegate as v.n_2<Any?, Any?>
        val metadata = self.a
        // The metadata array holds one word more than the scan visits, so lastIndex is its size
        // minus 2. An array shorter than 2 words leaves nothing to scan.
        val lastIndex = metadata.size - 2
        if (lastIndex < 0) return
        var slot = 0
        while (true) {
            var word = metadata[slot]
            // Skip groups in which every slot is empty or deleted
            if (((word.inv() shl 7) and word and MSB_MASK) != MSB_MASK) {
                // Yields 8 for every word before lastIndex and 7 for the word at lastIndex.
                // Example: slot 0 with lastIndex 2 gives (-2).inv() = 1, ushr 31 = 0, so count is
                // 8.
                val count = 8 - ((slot - lastIndex).inv() ushr 31)
                for (bit in 0 until count) {
                    // A clear high bit marks an occupied slot. Its entry index is the word index
                    // times 8 plus the byte position.
                    if ((word and 0xffL) < 128L) {
                        val entryIdx = (slot shl 3) + bit
                        val oldMapped = self.c[entryIdx]
                        val delete: Boolean
                        if (oldMapped is v.o_2<*>) {
                            val set = oldMapped as v.o_2<Any?>
                            val values = set.b
                            val slots = set.a
                            val setLastIndex = slots.size - 2
                            if (setLastIndex >= 0) {
                                var s = 0
                                while (true) {
                                    var sv = slots[s]
                                    if (((sv.inv() shl 7) and sv and MSB_MASK) != MSB_MASK) {
                                        val sCount = 8 - ((s - setLastIndex).inv() ushr 31)
                                        for (b in 0 until sCount) {
                                            if ((sv and 0xffL) < 128L) {
                                                val idx = (s shl 3) + b
                                                // This is an identity comparison, so an equal but
                                                // distinct value is left in place.
                                                if (values[idx] === value) {
                                                    set.f(idx)
                                                }
                                            }
                                            sv = sv shr 8
                                        }
                                        if (sCount != 8) break
                                    }
                                    if (s == setLastIndex) break
                                    s++
                                }
                            }
                            delete = set.e()
                        } else {
                            delete = oldMapped === value
                        }
                        // The key is dropped when its set is left empty or when its single value
                        // is this very instance.
                        if (delete) self.h(entryIdx)
                    }
                    word = word shr 8
                }
                // Only the last word gives a count other than 8, so finishing it ends the scan.
                if (count != 8) return
            }
            if (slot == lastIndex) return
            slot++
        }
    }

    override fun e(): Boolean {
        val handler = delegate as Ve.f_2
        return handler.processCallback.processVisibilityTrackerShown()
    }

    override fun n() {
        val handler = delegate as Ve.f_2
        handler.k = true
        handler.processCallback.processVisibilityTrackerImpression()
    }

    fun getRegistry(): c0.b_2 {
        return delegate as c0.b_2
    }

    override fun b(): Int {
        // Builds a big-endian 16-bit value from two unsigned bytes, reading the high byte first.
        // Example: bytes 0x12, 0x34 give 0x1234 (4660), and the result is always in 0..65535.
        val high = v().toInt() shl 8
        val low = v().toInt()
        return high or low
    }

    fun getHintsForLoadType(loadType: X_2): r0_2 {
        val state = delegate as E3.i_2
        // Dispatch is on ordinal, so reordering the X_2 constants changes which hints are
        // returned. Only ordinals 1 and 2 are valid.
        return when (loadType.ordinal) {
            1 -> (state.a as M_2).b
            2 -> (state.b as M_2).b
            else -> throw IllegalArgumentException("invalid load type for hints")
        }
    }

    fun releaseLatch() {
        val latch = delegate as CountDownLatch
        latch.countDown()
    }

    fun signalLatch() {
        val latch = delegate as CountDownLatch
        latch.countDown()
    }

    override fun a() {}

    override fun d() {
        val activity = delegate as UCropActivity
        activity.n.setImageToWrapCropBounds(true)
    }

    override fun f(listener: B2.i_2) {
        val display = (delegate as WindowManager).defaultDisplay
        listener.f(display)
    }

    override fun onProgressChanged(progress: Int) {
        VolumeDetailsControllerView.setStreamVolume(delegate as VolumeDetailsControllerView, 2, progress)
    }

    override fun t() {
        val activity = delegate as UCropActivity
        activity.n.f()
    }

    override fun h() {
        val adView = delegate as AdMediumBannerListResView
        adView.e()
    }

    override fun x(f1: Float) {
        val activity = delegate as UCropActivity
        if (f1 > 0.0f) {
            // The full scale range is split into 15000 steps per unit of f1, and scaling is around
            // the crop rectangle's center. Example: max 10, min 1 and f1 300 give a step of 0.18.
            val step = (activity.n.maxScale - activity.n.minScale) / 15000.0f * f1
            val target = activity.n.currentScale + step
            val cropRect = activity.n.p
            activity.n.i(target, cropRect.centerX(), cropRect.centerY())
        } else {
            val step = (activity.n.maxScale - activity.n.minScale) / 15000.0f * f1
            val target = activity.n.currentScale + step
            val cropRect = activity.n.p
            val cx = cropRect.centerX()
            val cy = cropRect.centerY()
            // Shrinking is skipped entirely when it would go below minScale. Growing instead
            // passes the absolute target rather than a ratio.
            if (target >= activity.n.minScale) {
                activity.n.h(target / activity.n.currentScale, cx, cy)
            }
        }
    }

    override fun c(): Type = delegate as Type

    override fun u(i: Int) {
        (delegate as AiFragment).selectStyle(i)
        val bundle = Bundle()
        bundle.putInt("item", i)
        AnalyticsLogger.logEvent(bundle, "A_AI_Style_onClick")
    }

    fun handleUncaughtException(settingsProvider: Eb.a_2, thread: Thread, e: Throwable) {
        val controller = delegate as P8.o_2
        // Holding the controller's lock makes crashes from several threads run through here one at
        // a time.
        synchronized(controller) {
            val message = "Handling uncaught exception \"" + e + "\" from thread " + thread.name
            // 3 is Log.DEBUG, so this message appears only when debug logging is enabled for the
            // tag.
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, null)
            }
            val timestamp = System.currentTimeMillis()
            val task = controller.e.D(P8.j(controller, timestamp, e, thread, settingsProvider))
            // Failures while waiting on the task, including a timeout, are logged and not
            // rethrown.
            try {
                P8.C_2.a(task)
            } catch (e1: TimeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (e1: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e1)
            }
        }
    }

    fun peekId3Data(input: V6.i_2, framePredicate: n7.a_2?): Metadata? {
        val scratch = delegate as G7.w_2
        var metadata: Metadata? = null
        var peekedBytes = 0
        while (true) {
            try {
                // Each tag starts with a 10-byte header, and running out of input while peeking it
                // ends the scan without an error.
                input.peekFully(scratch.c, 0, 10, false)
            } catch (e: EOFException) {
                break
            }
            scratch.A(0)
            // "ID3" tag header
            if (scratch.s() != 4801587) {
                break
            }
            // Skips the 3 bytes after the tag marker so that the size field is read next.
            scratch.B(3)
            val framesLength = scratch.p()
            // The size excludes the 10-byte header. Example: 1000 bytes of frames make a 1010-byte
            // tag.
            val tagLength = framesLength + 10
            // Only the first tag is decoded. Later tags are just peeked past, so peekedBytes still
            // covers them all.
            if (metadata == null) {
                val tagData = ByteArray(tagLength)
                System.arraycopy(scratch.c, 0, tagData, 0, 10)
                input.peekFully(tagData, 10, framesLength, false)
                metadata = n7.c_2(framePredicate).T(tagLength, tagData)
            } else {
                input.b(framesLength, false)
            }
            peekedBytes += tagLength
        }
        input.f = 0
        input.b(peekedBytes, false)
        return metadata
    }
    */

    fun setControlLevel(type: HomeCenterControllerType, value: Int) {
        val view = delegate as HomeCenterControllerView
        when (type) {
            HomeCenterControllerType.BRIGHTNESS -> {
                // Brightness needs write-settings permission. Without it, the system page opens
                // and the panel resets instead of the value changing.
                if (!SettingsLauncher.canWriteSettings(view.context)) {
                    SettingsLauncher.openWriteSettings(view.context)
                    view.windowsListener?.reset()
                } else {
                    SettingsLauncher.setBrightness(view.context.contentResolver, value)
                }
            }
            HomeCenterControllerType.VOLUME -> {
                val audioManager = view.context.getSystemService("audio") as AudioManager
                // 3 is AudioManager.STREAM_MUSIC, and flags of 0 change the level without showing
                // the system volume UI.
                audioManager.setStreamVolume(3, value, 0)
            }
            else -> {}
        }
    }

    fun onControlClick(type: HomeCenterControllerType) {
        val view = delegate as HomeCenterControllerView
        // Dispatch is on ordinal, so reordering the HomeCenterControllerType constants changes
        // which action each tile runs.
        when (type.ordinal) {
            3 -> {
                val context = view.context
                SettingsLauncher.startActivitySafely(context, Intent("android.settings.WIFI_SETTINGS"), true)
                view.windowsListener?.reset()
            }
            2 -> {
                val context = view.context
                SettingsLauncher.startActivitySafely(context, Intent("android.settings.DATA_ROAMING_SETTINGS"), true)
                view.windowsListener?.reset()
            }
            1 -> {
                val context = view.context
                SettingsLauncher.startActivitySafely(context, Intent("android.settings.AIRPLANE_MODE_SETTINGS"), true)
                view.windowsListener?.reset()
            }
            4 -> {
                val context = view.context
                SettingsLauncher.toggleBluetooth(context)
                view.windowsListener?.reset()
            }
            24 -> {
                val context = view.context
                if (!SettingsLauncher.canWriteSettings(context)) {
                    view.windowsListener?.reset()
                    SettingsLauncher.openWriteSettings(view.context)
                } else {
                    SettingsLauncher.setAutoBrightness(
                        view.context,
                        !SettingsLauncher.isAutoBrightnessEnabled(view.context)
                    )
                }
                view.refreshControl(type)
            }
            25 -> {
                QuickSwitchHelper.toggle(view.context)
                view.refreshControl(type)
            }
            26 -> {
                val context = view.context
                SettingsLauncher.toggleLocation(context)
                view.refreshControl(type)
                view.windowsListener?.reset()
            }
            27 -> {
                val context = view.context
                // A failed read counts as off, so the toggle then tries to turn sync on. A failed
                // write opens the sync settings page instead.
                var syncEnabled = false
                try {
                    syncEnabled = ContentResolver.getMasterSyncAutomatically()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    ContentResolver.setMasterSyncAutomatically(!syncEnabled)
                } catch (e: Exception) {
                    e.printStackTrace()
                    SettingsLauncher.startActivitySafely(context, Intent("android.settings.SYNC_SETTINGS"), true)
                }
                view.refreshControl(type)
            }
            21 -> sendMusicCommand(view, 2)
            22 -> sendMusicCommand(view, 0)
            23 -> sendMusicCommand(view, 1)
            6 -> {
                val context = view.context
                if (!SettingsLauncher.canWriteSettings(context)) {
                    SettingsLauncher.openWriteSettings(context)
                    view.windowsListener?.reset()
                } else {
                    val rotation =
                        if (Settings.System.getInt(context.contentResolver, "accelerometer_rotation", 0) == 1) 0 else 1
                    Settings.System.putInt(context.contentResolver, "accelerometer_rotation", rotation)
                    view.refreshControl(type)
                }
            }
            7 -> {
                val context = view.context
                val notificationManager = context.getSystemService("notification") as NotificationManager
                if (!notificationManager.isNotificationPolicyAccessGranted) {
                    SettingsLauncher.openNotificationPolicySettings(context)
                    view.windowsListener?.reset()
                } else {
                    val audioManager = context.getSystemService("audio") as AudioManager
                    val currentAudio = context.getSystemService("audio") as AudioManager
                    // Streams 5 and 2 are notification and ring. Both are raised to level 1 only
                    // when both are at 0; otherwise both are muted.
                    if (currentAudio.getStreamVolume(5) == 0 && currentAudio.getStreamVolume(2) == 0) {
                        audioManager.setStreamVolume(5, 1, 0)
                        audioManager.setStreamVolume(2, 1, 0)
                    } else {
                        audioManager.setStreamVolume(5, 0, 0)
                        audioManager.setStreamVolume(2, 0, 0)
                    }
                    view.refreshControl(type)
                }
            }
            8 -> {
                val context = view.context
                val policyManager = context.getSystemService("notification") as NotificationManager
                if (!policyManager.isNotificationPolicyAccessGranted) {
                    SettingsLauncher.openNotificationPolicySettings(context)
                    view.windowsListener?.reset()
                } else {
                    val notificationManager = context.getSystemService("notification") as NotificationManager
                    val currentManager = context.getSystemService("notification") as NotificationManager
                    // 1 is INTERRUPTION_FILTER_ALL and 2 is PRIORITY. Any filter other than ALL
                    // returns to ALL, and ALL moves to PRIORITY.
                    notificationManager.setInterruptionFilter(
                        if (currentManager.currentInterruptionFilter != 1) 1 else 2
                    )
                    view.refreshControl(type)
                }
            }
            11 -> {
                val context = view.context
                // The cached flag is used first. The preference is read only when the cache is
                // empty, and its value is then cached.
                val cached = SettingsLauncher.flashlightOn
                val isOn: Boolean
                if (cached != null) {
                    isOn = cached
                } else {
                    isOn = AppPreferences.getBoolean(context, "PREF_FLASHLIGHT_SWITCH")
                    SettingsLauncher.flashlightOn = isOn
                }
                val enable = !isOn
                try {
                    val cameraManager = context.getSystemService("camera") as CameraManager
                    // With no camera this index throws before the preference is written, so the
                    // stored state stays unchanged. The tile is refreshed either way.
                    val cameraId = cameraManager.cameraIdList[0]
                    cameraManager.setTorchMode(cameraId, enable)
                    AppPreferences.putBoolean(context, "PREF_FLASHLIGHT_SWITCH", enable)
                    SettingsLauncher.flashlightOn = enable
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                view.refreshControl(HomeCenterControllerType.FLASHLIGHT)
            }
            12 -> {
                val context = view.context
                SettingsLauncher.startActivitySafely(context, Intent("android.intent.action.SHOW_ALARMS"), false)
                view.windowsListener?.reset()
            }
            13 -> {
                val context = view.context
                val intent = Intent()
                intent.action = "android.intent.action.MAIN"
                intent.addCategory("android.intent.category.APP_CALCULATOR")
                try {
                    // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed because the view's context need
                    // not be an Activity.
                    intent.addFlags(268435456)
                    context.startActivity(intent)
                } catch (e: Exception) {
                    // Fall back to the calculator package known for this manufacturer
                    var packageName = CalculatorApps.defaultPackage
                    // The first matching manufacturer entry wins. With no match, the default
                    // package is used.
                    for (entry in CalculatorApps.packagesByManufacturer.entries) {
                        if (Build.MANUFACTURER.equals(entry.key, true)) {
                            packageName = entry.value
                            break
                        }
                    }
                    try {
                        val launchIntent = context.packageManager.getLaunchIntentForPackage(packageName)
                        launchIntent?.addFlags(268435456)
                        context.startActivity(launchIntent)
                    } catch (e1: Exception) {
                        // This is the last resort, reached when launching by package also fails.
                        val viewIntent = Intent("android.intent.action.VIEW")
                        viewIntent.data = Uri.parse("calculator://")
                        SettingsLauncher.startActivitySafely(context, viewIntent, false)
                    }
                }
                view.windowsListener?.reset()
            }
            14 -> {
                val context = view.context
                SettingsLauncher.openCamera(context)
                view.windowsListener?.reset()
            }
            15 -> {
                val context = view.context
                SettingsLauncher.startActivitySafely(context, Intent("android.provider.MediaStore.RECORD_SOUND"), false)
                view.windowsListener?.reset()
            }
            16 -> {
                val context = view.context
                // While recording, the tile only calls e0_2.O and refreshes, keeping the panel
                // open. Otherwise it launches the activity and resets the panel.
                if (ScreenRecordService.isRecording) {
                    e0_2.O(context)
                    view.refreshControl(HomeCenterControllerType.RECORD)
                } else {
                    val intent = Intent(context, TransparentOperateActivity::class.java)
                    intent.putExtra("operate_type", 2)
                    intent.putExtra("toast_msg", "")
                    // 402653184 includes FLAG_ACTIVITY_NEW_TASK for the same reason as the
                    // calculator launch.
                    intent.addFlags(402653184)
                    context.startActivity(intent)
                    view.windowsListener?.reset()
                }
            }
            17 -> {
                val context = view.context
                SettingsLauncher.startActivitySafely(context, Intent("android.settings.BATTERY_SAVER_SETTINGS"), true)
                view.windowsListener?.reset()
            }
            18 -> {
                val context = view.context
                val intent = Intent(context, TransparentOperateActivity::class.java)
                intent.putExtra("operate_type", 1)
                intent.putExtra("toast_msg", "")
                intent.addFlags(402653184)
                context.startActivity(intent)
                view.windowsListener?.reset()
            }
            19 -> {
                val context = view.context
                SettingsLauncher.startActivitySafely(context, Intent("android.settings.SETTINGS"), false)
                view.windowsListener?.reset()
            }
            else -> {}
        }
    }

    private fun sendMusicCommand(view: HomeCenterControllerView, command: Int) {
        val context = view.context
        // A true result skips the broadcast and resets the panel.
        if (SettingsLauncher.requestNotificationListenerAccess(context)) {
            view.windowsListener?.reset()
            return
        }
        val intent = Intent("music_controller_onclick")
        intent.putExtra("type", command)
        intent.putExtra("pkgName", view.getCurrentMusicInfo().pkgName)
        // This is a local broadcast, so only receivers registered in this process get the command.
        LocalBroadcastManager.getInstance(view.context).sendBroadcast(intent)
    }

    fun updateModel(data: HomeCenterControllerModel) {
        val view = delegate as HomeCenterControllerView
        view.removeModel(data)
    }

    fun showDetailsView(data: HomeCenterControllerModel): Boolean {
        val section = when (data.type) {
            HomeCenterControllerType.NETWORK_GROUP -> ControllerSection.NETWORK
            HomeCenterControllerType.MUSIC -> ControllerSection.MUSIC
            HomeCenterControllerType.BRIGHTNESS -> ControllerSection.BRIGHTNESS
            HomeCenterControllerType.VOLUME -> ControllerSection.VOLUME
            else -> null
        }
        // Only these four types have details views. Others return false and show nothing.
        if (section == null) {
            return false
        }
        val listener = (delegate as HomeCenterControllerView).detailsNavigationListener
        // With no details listener, the method still returns true even though nothing is shown.
        if (listener != null) {
            val view = listener as CenterControllerView
            val binding = view.viewHolder
            // Details views are inflated from their stubs on first use
            val detailsView: View = when (section) {
                ControllerSection.BRIGHTNESS -> {
                    if (view.brightnessDetails == null) {
                        val inflated = (binding.brightnessStub as ViewStub).inflate() as BrightnessDetailsControllerView
                        view.brightnessDetails = inflated
                        inflated.detailsNavigationListener = view
                        val windowsListener = view.windowsListener
                        if (windowsListener != null) {
                            inflated.windowsListener = windowsListener
                        }
                    }
                    view.brightnessDetails!!
                }
                ControllerSection.VOLUME -> {
                    if (view.volumeDetails == null) {
                        val inflated = (binding.volumeStub as ViewStub).inflate() as VolumeDetailsControllerView
                        view.volumeDetails = inflated
                        inflated.setDetailsNavigationListener(view)
                        inflated.setToastListener { view.showToast(it) }
                        val windowsListener = view.windowsListener
                        if (windowsListener != null) {
                            inflated.setWindowsListener(windowsListener)
                        }
                    }
                    view.volumeDetails!!
                }
                ControllerSection.MUSIC -> {
                    if (view.musicDetails == null) {
                        val inflated = (binding.musicStub as ViewStub).inflate() as MusicDetailsControllerView
                        view.musicDetails = inflated
                        inflated.setDetailsNavigationListener(view)
                        /* MusicDetailsControllerView has no toast listener in this build: inflated.setToastListener { view.showToast(it) } */
                        inflated.setOnVolumeChangedListener { view.onMusicVolumeChanged(it) }
                        inflated.setOnSeekStartListener(object : functions.ControllerAction { override fun invoke(): Any? = view.onMusicSeekStart() })
                        inflated.setOnSeekListener(object : functions.Consumer2 { override fun invoke(p1: Any?): Any? = view.onMusicSeek(p1 as Float) })
                        val windowsListener = view.windowsListener
                        if (windowsListener != null) {
                            view.windowsListener = windowsListener
                        }
                        inflated.musicInfo = view.lastMusicInfo
                        if (inflated.visibility == View.VISIBLE) {
                            inflated.refreshDisplay()
                        }
                    }
                    view.musicDetails!!
                }
                ControllerSection.NETWORK -> {
                    if (view.networkDetails == null) {
                        val inflated = (binding.networkStub as ViewStub).inflate() as NetworkDetailsControllerView
                        view.networkDetails = inflated
                        inflated.setDetailsNavigationListener(view)
                        val windowsListener = view.windowsListener
                        if (windowsListener != null) {
                            inflated.setWindowsListener(windowsListener)
                        }
                    }
                    view.networkDetails!!
                }
            }
            val itemType = when (section) {
                ControllerSection.BRIGHTNESS -> HomeCenterControllerType.BRIGHTNESS
                ControllerSection.VOLUME -> HomeCenterControllerType.VOLUME
                ControllerSection.MUSIC -> HomeCenterControllerType.MUSIC
                ControllerSection.NETWORK -> HomeCenterControllerType.NETWORK_GROUP
            }
            // Grow the details view out of the tapped item
            val center = (binding.controllerView as HomeCenterControllerView).getItemCenter(itemType)
            if (center != null) {
                val location = IntArray(2)
                detailsView.getLocationOnScreen(location)
                // The pivot is the tapped item's center relative to the details view. Example: an
                // item center of (300, 500) with the view at (0, 200) gives a pivot of (300, 300).
                detailsView.pivotX = center.x - location[0]
                detailsView.pivotY = center.y - location[1]
            }
            // Scale is zeroed before the view becomes visible, so it never draws a full-size frame
            // ahead of the grow animation.
            detailsView.scaleX = 0.0f
            detailsView.scaleY = 0.0f
            detailsView.visibility = View.VISIBLE
            if (section == ControllerSection.MUSIC) {
                // Music details start their progress updates as soon as they are shown.
                view.uiHandler.post(view.hideMusicRunnable)
            }
            (binding.controllerView as HomeCenterControllerView).visibility = View.GONE
            // The home grid is already hidden here. onDetailsShown runs only once the 200 ms
            // animation ends.
            detailsView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200L)
                .withEndAction { view.onDetailsShown(section) }
                .start()
        }
        return true
    }

    /* SDK roles: their classes are not in this build.
    override fun g(source: di.v_2): Any {
        val wrapper = di.h_2(source)
        source.d(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.e_2(wrapper, 2))
        return wrapper
    }

    override fun onResponse(call: Call, response: Response) {
        val code = response.responseCode()
        val reporter = delegate as ErrorReporter
        // Only 2xx codes count as accepted, and every other code is logged as an error.
        if (code >= 200 && code < 300) {
            reporter.logger.debug(
                LogDomain.UNIFIED_BIDDING,
                "Error report request has been accepted by server"
            )
        } else {
            reporter.logger.error(
                LogDomain.UNIFIED_BIDDING,
                "Error report request has not been accepted, response code: %d",
                code
            )
        }
    }

    override fun onFailure(call: Call, e: Exception) {
        val reporter = delegate as ErrorReporter
        reporter.logger.error(
            LogDomain.UNIFIED_BIDDING,
            "Error report request failed: %s",
            e
        )
    }

    override fun open(fileName: String): g3.a_2 {
        val helper = delegate as h3.d_2
        return b3.a_2(helper.writableDatabase)
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        // Calls the view's own super implementation, not the API wrapper
        AdView.`access$001`(delegate as AdView, configuration)
    }

    override fun onAdClicked(molocoAd: MolocoAd) {
        // A null listener drops the event silently.
        val listener = delegate as InterstitialAdShowListener?
        listener?.onAdClicked(molocoAd)
    }

    override fun onAdHidden(molocoAd: MolocoAd) {
        val listener = delegate as InterstitialAdShowListener?
        listener?.onAdHidden(molocoAd)
    }

    override fun onAdShowFailed(molocoAdError: MolocoAdError) {
        val listener = delegate as InterstitialAdShowListener?
        listener?.onAdShowFailed(molocoAdError)
    }

    override fun onAdShowSuccess(molocoAd: MolocoAd) {
        val listener = delegate as InterstitialAdShowListener?
        listener?.onAdShowSuccess(molocoAd)
    }

    fun parseCaptionTracks(r: r_2): List<Any?> {
        val data = K1.m_2(r.d as ByteArray)
        var result: List<Any?> = delegate as w8.N_2<*>
        while (data.a() > 0) {
            val packageType = data.t()
            val packageLength = data.t()
            val endPosition = data.b + packageLength
            // 0x86 descriptors carry caption service entries. Every other descriptor is skipped
            // whole by the seek to its end position after this block.
            if (packageType == 0x86) {
                val tracksList = mutableListOf<Any?>()
                // Each 0x86 descriptor replaces result, so only the last one's tracks are
                // returned. With no such descriptor, the delegate list is returned.
                result = tracksList
                // The count is the low 5 bits, so there are at most 31 services.
                val serviceBlockCount = data.t() and 0x1F
                var index = 0
                while (index < serviceBlockCount) {
                    val language = data.r(3, v8.f_2.c)
                    val serviceByte = data.t()
                    // A set high bit means CEA-708, whose service number is the low 6 bits, while
                    // CEA-608 entries always use service 1. Example: 0x85 gives CEA-708 service 5.
                    val isDigital = (serviceByte and 0x80) != 0
                    val sampleMimeType: String
                    val serviceNumber: Int
                    if (isDigital) {
                        sampleMimeType = "application/cea-708"
                        serviceNumber = serviceByte and 0x3F
                    } else {
                        sampleMimeType = "application/cea-608"
                        serviceNumber = 1
                    }
                    val initializationData: List<ByteArray>?
                    val initializationByte = data.t().toByte()
                    // Skips one more byte, so each service entry takes 6 bytes: 3 for language
                    // plus 3 single bytes.
                    data.G(1)
                    if (isDigital) {
                        // For CEA-708, bit 0x40 becomes a one-byte initialization flag of 1 or 0.
                        val easyCaption = (initializationByte.toInt() and 0x40) != 0
                        initializationData = Collections.singletonList(
                            if (easyCaption) byteArrayOf(1) else byteArrayOf(0)
                        )
                    } else {
                        initializationData = null
                    }
                    val format = H1.n_2()
                    format.l = H1.B_2.i(sampleMimeType)
                    format.d = language
                    format.E = serviceNumber
                    format.o = initializationData
                    tracksList.add(androidx.media3.common.b_2(format))
                    index++
                }
            }
            data.F(endPosition)
        }
        return result
    }

    companion object {
        // High bit of every byte in a metadata word
        private const val MSB_MASK = -0x7f7f7f7f7f7f7f80L

        // Low bit of every byte in a metadata word
        private const val LSB_ONES = 0x0101010101010101L

        @JvmStatic
        fun createSession(d: com.bumptech.glide.d_2): com.google.android.exoplayer2.drm.a_2 {
            F7.D_2(0)
            HashMap<Any, Any>()
            throw NullPointerException()
        }
    }

    constructor(openHelper: h3.d_2) : this(delegate = openHelper)

    constructor(buffer: ByteBuffer) : this(delegate = buffer) {
        buffer.order(ByteOrder.BIG_ENDIAN)
    }

    /**
     * The selector decides which delegate type is created, and unknown selectors fall back to an
     * ArrayList. 12 backs addValue, removeValue and removeScope, and 14 backs getHintsForLoadType.
     * 20 backs peekId3Data with a 10-byte scratch that matches the tag header size.
     */
    constructor(i: Int) : this(
        when (i) {
            11 -> ConcurrentHashMap<Any, Any>()
            12 -> v.n_2<Any?, Any?>()
            14 -> {
                val state = E3.i_2()
                state.a = M_2()
                state.b = M_2()
                state.d = ReentrantLock()
                state
            }
            19 -> Any()
            20 -> G7.w_2(10)
            25 -> c0.b_2()
            else -> ArrayList<Any>()
        }
    )
    */
}

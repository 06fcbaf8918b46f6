package app.bridge

import app.analytics.AnalyticsLogger
import app.context.AppContextProvider
import app.notify.NotificationImages
import app.prefs.PrefsHelper
import app.push.PushPrefs
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.elrotix.app.model.PushMsgContentElroTixList
import com.elrotix.app.model.PushMsgData
import com.elrotix.app.pushmsg.PushMsgHelper
import com.elrotix.app.pushmsg.TimeUtils
import java.lang.ref.SoftReference
import com.elbelix.widget.wallpaper.centercontroller.views.CenterControllerView

/**
 * kind selects the action, and target must have the type that kind casts to, or run throws
 * ClassCastException. Main code constructs kinds 4 (CenterControllerView), 16 and 17 (PushMsgHelper);
 * the other kinds of this merged dispatcher belonged to SDK code and are not carried. Kind 4 is the
 * music details' progress updater of CenterControllerView.
 */
class ActionRunnable(val target: Any?, val kind: Int) : Runnable {

    @Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
    override fun run() {
        when (kind) {
            4 -> {
                val localRun: CenterControllerView = target as CenterControllerView
                val playbackState = localRun.mediaController?.playbackState
                // With no controller or no playback state, the position is treated as 0.
                val timeNow: Long = playbackState?.position ?: 0L
                val duration = localRun.lastMusicInfo.duration
                // Only a positive duration is passed to the progress view.
                if (duration > 0L) {
                    localRun.musicDetails?.updateProgress(timeNow, duration)
                }
                // The repost is unconditional, so updates continue until this runnable is removed
                // from progressHandler.
                localRun.uiHandler.postDelayed(this, 1000L)
            }

            16 -> {
                val bundle: Bundle = target as Bundle
                // A missing key gives condition 0.
                val condition: Int = bundle.getInt("trig_condition", 0)
                try {
                    PushMsgHelper.dispatchByTrigCondition(condition)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            17 -> {
                val pushMsgData: PushMsgData = target as PushMsgData
                // A non-numeric pubId or an unparsable time is only printed here, and the message
                // is still shown below.
                try {
                    val msgId: Long = pushMsgData.pubId.toLong()
                    val prefsStore = PushPrefs.store
                    val preferences: SharedPreferences = prefsStore.getPreferences()
                    val isDuplicate: Boolean
                    // Only the single last id is kept, so the check catches an immediate repeat,
                    // not an older id arriving again. A pubId of 0 equals the default and counts
                    // as a duplicate.
                    if (msgId == PrefsHelper.get("last_msg_id", 0L, java.lang.Long::class.java, preferences) as Long) {
                        isDuplicate = true
                    } else {
                        PrefsHelper.put("last_msg_id", msgId, prefsStore.getPreferences())
                        isDuplicate = false
                    }
                    if (isDuplicate) {
                        val args = Bundle()
                        args.putString("push_id", msgId.toString())
                        AppContextProvider.getContext()
                        AnalyticsLogger.logEvent(args, "duplicate")
                        return
                    }
                    val time: Long = System.currentTimeMillis()
                    val startTime = TimeUtils.parseTime(pushMsgData.startTime)
                    val endTime = TimeUtils.parseTime(pushMsgData.endTime)
                    // Rejects a message that has already ended or whose end is before its start. A
                    // start time in the future is not rejected.
                    if (time > endTime || endTime < startTime) {
                        val args = Bundle()
                        args.putString("push_id", msgId.toString())
                        AppContextProvider.getContext()
                        AnalyticsLogger.logEvent(args, "invalid_time")
                        return
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val pubId = pushMsgData.pubId
                val msgType = pushMsgData.msgType
                val content = pushMsgData.content
                if (content != null) {
                    var list: MutableList<PushMsgContentElroTixList>? = null
                    try {
                        list = content.elroTixList
                    } catch (e: Exception) {
                    }
                    if (list != null) {
                        // Drop invalid entries and apps that are already installed
                        val iterator = list.iterator()
                        while (iterator.hasNext()) {
                            val item = iterator.next()
                            if (!item.verification()) {
                                item.delete()
                                iterator.remove()
                                continue
                            }
                            val pkgname = item.pkgname
                            val packageManager = AppContextProvider.getContext().packageManager
                            try {
                                packageManager.getPackageInfo(pkgname, 1)
                            } catch (e: PackageManager.NameNotFoundException) {
                                continue
                            }
                            item.delete()
                            iterator.remove()
                        }
                        list.isEmpty()
                    }
                    val images = NotificationImages()
                    val context: Context = AppContextProvider.getContext()
                    val notification = content.pushMsgNotification
                    val pubIcon = notification.pub_icon
                    val pubImg1 = notification.pub_img_1
                    val img2 = notification.img2
                    val img3 = notification.img3
                    val img4 = notification.img4
                    val img5 = notification.img5
                    val img6 = notification.img6
                    val img7 = notification.img7
                    // One try covers all eight images, so the first failure skips the rest. Images
                    // loaded before it stay set, and the notification is still sent.
                    try {
                        val widthPixels = context.resources.displayMetrics.widthPixels

                        // Loads an image and scales it down to the screen width
                        fun loadScaledBitmap(url: String?): Bitmap? {
                            if (TextUtils.isEmpty(url)) return null
                            val bitmap = Glide.with(context).asBitmap()
                                .load(url).submit(Int.MIN_VALUE, Int.MIN_VALUE).get() as Bitmap? ?: return null
                            // Scales by width and keeps the aspect ratio. For example, a 1440x720
                            // bitmap on a 1080-pixel screen becomes 1080x540. The height is
                            // multiplied before dividing, so integer truncation happens only once.
                            return if (bitmap.width > widthPixels) {
                                Bitmap.createScaledBitmap(bitmap, widthPixels, bitmap.height * widthPixels / bitmap.width, true)
                            } else {
                                bitmap
                            }
                        }

                        loadScaledBitmap(pubIcon)?.let { images.icon = SoftReference(it) }
                        loadScaledBitmap(pubImg1)?.let { images.bitmap1 = SoftReference(it) }
                        loadScaledBitmap(img2)?.let { images.bitmap2 = SoftReference(it) }
                        loadScaledBitmap(img3)?.let { images.bitmap3 = SoftReference(it) }
                        loadScaledBitmap(img4)?.let { images.bitmap4 = SoftReference(it) }
                        loadScaledBitmap(img5)?.let { images.bitmap5 = SoftReference(it) }
                        loadScaledBitmap(img6)?.let { images.bitmap6 = SoftReference(it) }
                        loadScaledBitmap(img7)?.let { images.bitmap7 = SoftReference(it) }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        val args = Bundle()
                        args.putString("reason", "downloadImgRes exception, " + e.message)
                        AppContextProvider.getContext()
                        AnalyticsLogger.logEvent(args, "not_expected")
                    }
                    try {
                        PushMsgHelper.sendNotification(AppContextProvider.getContext(), pubId, msgType, content, images)
                    } catch (e: Exception) {
                        val args = Bundle()
                        args.putString("reason", "notifyUserImmediately exception: " + e.message)
                        AppContextProvider.getContext()
                        AnalyticsLogger.logEvent(args, "not_expected")
                    }
                }
            }
        }
    }

}

/*
 * Manages stored push messages from screening to display. validateMsgBody screens an incoming
 * body. dispatchByTrigCondition later hands the first deliverable stored message of type 1, 5, 6
 * or 7 for a trigger condition to ActionRunnable, where deliverable means its time window and
 * network precondition allow it. sendNotification posts a message in one of several layouts and
 * then deletes its stored copy. handleAction and checkTriggerConditions are the entry points: they
 * queue work on TaskExecutor and, on Android O and later, register the USER_PRESENT receiver once
 * per process. Images arrive in a NotificationImages cache of soft references, so each layout
 * checks both the reference and its bitmap and falls back to a random icon, a bundled drawable or
 * a plainer notification when one is gone, logging a not_expected event with the reason.
 */
package com.elrotix.app.pushmsg

import V0.E_2
import V0.y_2

import W0.h_2

import Y0.j

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.sqlite.SQLiteException
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.widget.RemoteViews

import androidx.core.graphics.drawable.IconCompat

import com.google.gson.Gson
import com.elrotix.app.activity.LaunchingActivity
import com.elrotix.app.model.PushMsgBody
import com.elrotix.app.model.PushMsgContent
import com.elrotix.app.model.PushMsgContentElroTixList
import com.elrotix.app.model.PushMsgData
import com.elrotix.app.model.PushMsgTargetInfo
import com.prisanex.app.R

import java.lang.ref.SoftReference
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.Random

import analytics.AnalyticsLogger
import app.context.AppContextProvider
import core.TaskExecutor
import app.notify.NotificationImages
import jobs.RegisterMsgTask
import notify.DateUtils
import ra.b_2
import settings.AdMediationSettings
import app.bridge.ActionRunnable

/**
 * As a Kotlin object, its three fields are one shared copy for the whole process, and
 * receiverRegistered is the only one that ever changes.
 */
object PushMsgHelper {

    /**
     * getNoticeIconRes tries these names in this order within each resource type, so ic_notif wins
     * over ic_icon and ic_launcher when several exist.
     */
    val iconNames = arrayOf("ic_notif", "ic_icon", "ic_launcher")
    /**
     * This is the outer loop order of getNoticeIconRes: every name is tried as a drawable before
     * any name is tried as a mipmap.
     */
    val iconResourceTypes = arrayOf("drawable", "mipmap")
    /**
     * registerUserPresentReceiver sets this just before it registers, and nothing in this object
     * clears it, so later calls in the same process skip registration.
     */
    var receiverRegistered = false

    /**
     * 分发该触发条件下第一条可投递的消息 Dispatch the first deliverable push message with this trigger condition.
     */
    fun dispatchByTrigCondition(trigCondition: Int) {
        // Loads every stored PushMsgData whose TRIG_CONDITION equals the given value, passed as a
        // string for the ? placeholder.
        val messages = b_2.find(
            PushMsgData::class.java,
            "TRIG_CONDITION = ?",
            trigCondition.toString()
        )

        if (messages.size == 0) return

        // The sort uses PushMsgData's own natural ordering, so which message counts as first
        // depends on its compareTo, not on the order of storage.
        Collections.sort(messages)

        // Dispatch first deliverable message
        for (msg in messages as List<PushMsgData>) {
            // isDeliverable deletes expired messages as a side effect, so this loop also prunes
            // stale messages for this trigger before it finds one to dispatch.
            if (isDeliverable(msg)) {
                // Types 1, 5, 6 and 7 all start the same ActionRunnable with code 17 and end the
                // call. A deliverable message of any other type is skipped and the loop moves on,
                // so at most one message is dispatched per call.
                if (msg.msgType == 5 ||
                    msg.msgType == 6 ||
                    msg.msgType == 7
                ) {
                    TaskExecutor.execute(ActionRunnable(msg, 17))
                    return
                }
                if (msg.msgType == 1) {
                    TaskExecutor.execute(ActionRunnable(msg, 17))
                    return
                }
            }
        }
    }

    /**
     * 将推送参数放入 Intent  Put push parameters into an Intent
     */
    fun putPushExtras(intent: Intent, data: String?) {
        // A null data string adds no data extra at all, rather than storing null under that key.
        data?.let { intent.putExtra("data", it) }
        intent.putExtra("openType", "ElroTix")
        intent.putExtra("showAlert", false)
        // Assignment replaces any flags already on the intent; together these start the target in
        // a fresh task after clearing the task it would join.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    }

    /**
     * 清除过期消息并判断消息是否可投递  Clear expired messages and determine if the message can be sent
     */
    fun isDeliverable(msg: PushMsgData): Boolean {
        val startTime = msg.startTime
        val endTime = msg.endTime
        val currentTime = System.currentTimeMillis()

        // The parsed values are compared as epoch milliseconds with System.currentTimeMillis. A
        // result of 0 or below counts as unparseable, and the message is refused but kept.
        val start = TimeUtils.parseTime(startTime)
        val end = TimeUtils.parseTime(endTime)

        if (0L >= start || 0L >= end) return false

        // Check if message has expired
        if (currentTime > end || end < start) {
            // Only this branch deletes, since a message past its end, or one whose end precedes
            // its start, can never become deliverable. Example: with start 1000 and end 2000, now
            // 2500 deletes it, while now 500 falls through and is only refused.
            msg.delete()
            return false
        }

        // Check if current time is within valid range
        if (start > currentTime || currentTime <= start || currentTime >= end) {
            // Delivery needs start < now < end strictly: with start 1000 and end 2000, a now of
            // 1000 or of 2000 is refused.
            return false
        }

        // Check network requirements
        val context = AppContextProvider.getContext()
        // A missing precondition, or a network value of 0, means there is no network requirement;
        // any other value is judged against the active network only.
        if (msg.preConditionFromDB != null && msg.preConditionFromDB.network != 0) {
            // A network requirement cannot be judged without a context, so the message waits for a
            // later check.
            if (context == null) return false

            // If the connectivity service cannot be obtained, the requirement is waived rather
            // than blocking the message.
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return true

            var isConnected = false
            var networkType = -1
            // With no active network, networkType stays -1 and isConnected stays false, so values
            // 1, 2 and 3 all refuse the message.
            cm.activeNetworkInfo?.let {
                isConnected = it.isConnected
                networkType = it.type
            }

            // 1 needs Wi-Fi, 2 needs mobile data and 3 needs any connected network; an unknown
            // code allows delivery. Values 1 and 2 compare only the network type, not whether it
            // is connected.
            return when (msg.preConditionFromDB.network) {
                1 -> networkType == ConnectivityManager.TYPE_WIFI
                2 -> networkType == ConnectivityManager.TYPE_MOBILE
                3 -> isConnected
                else -> true
            }
        }
        return true
    }

    /**
     * 检查推送消息是否有效  Check if the push message is valid
     *
     * @return 有效返回 Pair(true, "")，无效返回 Pair(false, 原因)
     */
    fun validateMsgBody(msgBody: PushMsgBody?): Pair<Boolean, String> {
        // The checks run in a fixed order and the first failure returns its reason, so a body with
        // several problems reports only the earliest one.
        if (msgBody?.data == null) {
            return Pair(false, "msg body null")
        }

        val errorCode = msgBody.errorCode
        if (errorCode != 0) {
            return Pair(false, "error code not 0")
        }

        val data = msgBody.data
        // Type 4 is a removal command, not a message. Every stored message with the same PUB_ID is
        // deleted along with its sub-data, and the body itself is rejected with reason remove msg.
        if (data.msgType == 4) {
            val messages = b_2.find(
                PushMsgData::class.java,
                "PUB_ID = ?",
                data.pubId.toString()
            )
            if (messages != null && messages.isNotEmpty()) {
                for (i in messages.indices) {
                    (messages[i] as PushMsgData).deleteSubData()
                    (messages[i] as PushMsgData).delete()
                }
            }
            return Pair(false, "remove msg")
        }

        val content = data.content ?: return Pair(false, "content msg null")
        val notification = content.pushMsgNotification ?: return Pair(false, "notification null")

        // Type 5 also needs its elroTixList; other types may arrive without one.
        if (data.msgType == 5 &&
            content.elroTixList == null
        ) {
            return Pair(false, "smart cross list null")
        }

        var existingMessages: List<*>? = null
        // A query failure is printed and treated as no duplicate, so validation carries on.
        try {
            existingMessages = b_2.find(
                PushMsgData::class.java,
                "PUB_ID = ?",
                data.pubId.toString()
            )
        } catch (e: SQLiteException) {
            e.printStackTrace()
        }

        // Any stored message with the same PUB_ID makes this one a duplicate, whatever its type,
        // so a PUB_ID is accepted once until its stored copy is deleted.
        if (existingMessages != null && existingMessages.isNotEmpty()) {
            return Pair(false, "smart cross list duplicate")
        }

        // A trigger condition of 0 is refused outright.
        if (data.trigCondition == 0) {
            return Pair(false, "TrigCondition zero")
        }

        // Type 6 needs pub_img_1. The check uses TextUtils.isEmpty, so null and an empty string
        // both fail.
        if (data.msgType == 6 &&
            TextUtils.isEmpty(notification.pub_img_1)
        ) {
            return Pair(false, "no small banner")
        }

        val currentTime = System.currentTimeMillis()
        val startTime = TimeUtils.parseTime(data.startTime)
        val endTime = TimeUtils.parseTime(data.endTime)

        // Only a message already past its end, or with its end before its start, is refused here.
        // One whose start is still in the future passes and waits for isDeliverable.
        if (currentTime > endTime || endTime < startTime) {
            return Pair(false, "time invalid")
        }

        val targetType = notification.targetInfo.targetType

        // Built-in target types are listed singly and as inclusive ranges. For example, 58 is
        // accepted here, while 62 is accepted only if AdMediationSettings lists it in
        // extraTargetTypes.
        val isBuiltInTargetType = when (targetType) {
            1, 25, 105, 6, 7, 8,
            in 55..61,
            in 70..72,
            in 100..103,
            in 107..111 -> true
            else -> false
        }
        if (!isBuiltInTargetType) {
            if (!AdMediationSettings.instance.extraTargetTypes.contains(targetType)) {
                return Pair(false, "target type invalid")
            }
        }

        // Success is Pair(true, ""), so callers read first for the verdict and read second only on
        // failure.
        return Pair(true, "")
    }

    // 在 Android O 及以上只动态注册一次 USER_PRESENT 广播
    fun registerUserPresentReceiver(context: Context?) {
        // Below Android O, or with a null context, nothing is registered and the flag stays false,
        // so a later call with a context can still register.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context != null) {
            if (receiverRegistered) return

            // The flag is set before registering, so repeat calls from handleAction, which runs
            // this for every action, stop at the check above.
            receiverRegistered = true
            val filter = IntentFilter().apply {
                addAction(Intent.ACTION_USER_PRESENT)
            }
            // The receiver is tied to the passed context, and nothing in this object unregisters
            // it.
            context.registerReceiver(UserPresentReceiver(0), filter)
        }
    }

    /**
     * Resolves the class by name at run time. A class that is missing, or whose static
     * initialisation fails, yields the app's launch intent instead, and that intent may itself be
     * null.
     */
    fun createTargetIntent(activity: LaunchingActivity, targetClass: String): Intent? {
        val clazz = try {
            Class.forName(targetClass)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            null
        } catch (e: ExceptionInInitializerError) {
            e.printStackTrace()
            null
        }
        return if (clazz != null) Intent(activity, clazz) else getDefaultLaunchIntent(activity)
    }

    /**
     * 获取通知栏图标资源 Get notification bar icon resource
     */
    fun getNoticeIconRes(context: Context): Int {
        // A nonzero configured id is returned as it is, with no check that it resolves.
        var resId = AdMediationSettings.instance.noticeIconRes
        if (resId == 0) {
            for (resourceType in iconResourceTypes) {
                for (name in iconNames) {
                    // getIdentifier returns 0 when no resource matches, and the two breaks treat 0
                    // as keep looking. Example: with only mipmap ic_launcher present, all three
                    // drawable names give 0, mipmap ic_notif and ic_icon give 0, and ic_launcher
                    // ends both loops.
                    resId = context.resources.getIdentifier(name, resourceType, context.packageName)
                    if (0 != resId) break
                }
                if (0 != resId) break
            }
            if (0 == resId) {
                // This is the last resort when none of the six name and type pairs exists, so the
                // result is never 0.
                resId = android.R.drawable.ic_dialog_alert
            }
        }
        return resId
    }

    /**
     * Returns a new ARGB_8888 bitmap sized from the drawable's intrinsic size, with the drawable
     * drawn across the whole of it.
     */
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        // Drawables without an intrinsic size, such as a plain color, report -1, and createBitmap
        // rejects sizes below 1, so those become a 1 by 1 bitmap.
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth.coerceAtLeast(1),
            drawable.intrinsicHeight.coerceAtLeast(1),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // setBounds changes the drawable passed in, so a drawable shared elsewhere keeps these
        // bounds afterwards.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    fun getRandomIconBitmap(context: Context): Bitmap? {
        val icons = AdMediationSettings.instance.randomIconResIds

        // An empty configured list means there is no fallback image, and callers then treat the
        // styled layout as impossible.
        if (icons.size == 0) return null

        // A new Random is made on each call, and the index is uniform over 0 until size; for
        // example, three ids give index 0, 1 or 2.
        val index = Random().nextInt(icons.size)

        // A null result from h_2.getDrawable also makes this method return null.
        val drawable = h_2.getDrawable(context, icons[index])
            ?: return null

        return drawableToBitmap(drawable)
    }

    fun getDefaultLaunchIntent(activity: LaunchingActivity): Intent? {
        // PackageManager returns null when the package has no launcher activity, so this method
        // and createTargetIntent can both return null.
        return activity.packageManager.getLaunchIntentForPackage(activity.packageName)
    }

    /**
     * 发送通知栏
     *
     * @param context 上下文
     * @param pushId 推送ID
     * @param msgType 消息类型
     * @param content 推送消息内容
     * @param imgCache 图片缓存
     */
    fun sendNotification(
        context: Context,
        pushId: Int,
        msgType: Int,
        content: PushMsgContent,
        imgCache: NotificationImages
    ) {
        // Style 0 stands for a missing notification part. The style is read before the null check
        // so that the first analytics event carries it either way.
        var notificationStyle = 0
        if (content.pushMsgNotification != null) {
            notificationStyle = content.pushMsgNotification.style
        }

        val bundle = Bundle()
        bundle.putString("push_id", pushId.toString())
        bundle.putInt("push_style", notificationStyle)
        // This event is logged even when the method then returns because the notification part is
        // null.
        AnalyticsLogger.logEvent(bundle, "early_before_notify")

        // Returning here skips posting, the stored-message cleanup and the final notify event.
        val notification = content.pushMsgNotification ?: return

        val gson = Gson()
        // The whole content, not just the notification part, is serialised to JSON for the
        // push_msg_content extra.
        val jsonContent = gson.toJson(content)

        val config = AdMediationSettings.instance
        // Every layout below is given this one id, which is 20000 when none is configured.
        val noticeId = config.noticeId ?: 20000
        val openAppIntent = Intent(context, LaunchingActivity::class.java).apply {
            putExtra("push_msg_id", pushId)
            putExtra("push_msg_content", jsonContent)
            putExtra("from_where", "from_server")
            putExtra("NOTICE_ID", noticeId)
        }

        // Request code 0 with FLAG_UPDATE_CURRENT means every push reuses one PendingIntent whose
        // extras are overwritten by the latest call. FLAG_IMMUTABLE stops the sender from changing
        // them when it fires.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            openAppIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // The large icon is filled only when the cache has no reference. An existing reference is
        // kept even if its bitmap has since been collected, and the layouts below detect that
        // through get().
        if (imgCache.icon == null) {
            val largeIcon = h_2.getDrawable(context, config.largeIconRes)
            if (largeIcon != null) {
                val bitmap = drawableToBitmap(largeIcon)
                imgCache.icon = SoftReference(bitmap)
            } else {
                // Falls back to the small notification icon drawn as a bitmap. If that also fails,
                // icon stays null and the layouts that need it are skipped.
                val fallbackIcon =
                    h_2.getDrawable(context, getNoticeIconRes(context))
                if (fallbackIcon != null) {
                    val iconBitmap = drawableToBitmap(fallbackIcon)
                    imgCache.icon = SoftReference(iconBitmap)
                }
            }
        }

        // These DateUtils fields are process-wide and are set before every post, so they reflect
        // the current push only. A remindRing of 1 turns both on, and any other value turns both
        // off.
        DateUtils.remindSound = notification.remindRing == 1
        DateUtils.remindVibrate = notification.remindRing == 1

        AnalyticsLogger.logEvent(bundle, "right_before_notify")

        when (msgType) {
            1, 5 -> {
                // 样式通知发送成功后不再发送默认通知
                var styledSent = false
                // Any exception while building a styled layout is caught below and leaves
                // styledSent false, so the plainer fallback further down still runs.
                try {
                    // Styles other than 2, 3, 4, 5 and 7 match no branch and go straight to the
                    // fallback below.
                    when (notificationStyle) {
                        // Style 2 requires the large icon; bitmap4 is optional and is passed as
                        // null when it is missing or collected.
                        2 -> {
                            val iconRef = imgCache.icon
                            if (iconRef != null && iconRef.get() != null) {
                                val bitmap4Ref = imgCache.bitmap4
                                if (bitmap4Ref != null && bitmap4Ref.get() != null) {
                                    DateUtils.sendStyle2Notice(
                                        context,
                                        noticeId,
                                        pendingIntent,
                                        notification.title,
                                        notification.subTitle,
                                        getNoticeIconRes(context),
                                        iconRef.get(),
                                        bitmap4Ref.get()
                                    )
                                } else {
                                    DateUtils.sendStyle2Notice(
                                        context,
                                        noticeId,
                                        pendingIntent,
                                        notification.title,
                                        notification.subTitle,
                                        getNoticeIconRes(context),
                                        iconRef.get(),
                                        null
                                    )
                                }
                                styledSent = true
                            } else {
                                // Without the icon, this style posts nothing, and the logged
                                // reason tells a never-filled reference apart from a collected
                                // one.
                                Bundle().apply {
                                    val pubIcon = content.pushMsgNotification.pub_icon
                                    val cachedIcon = imgCache.icon
                                    if (cachedIcon == null) {
                                        putString("reason", "imgBundle.icon is null, $pubIcon")
                                    } else if (cachedIcon.get() == null) {
                                        putString("reason", "imgBundle.icon.get() is null, $pubIcon")
                                    }
                                    AppContextProvider.getContext()
                                    AnalyticsLogger.logEvent(this, "not_expected")
                                }
                            }
                        }

                        3 -> {
                            var notificationTitle = notification.title
                            var notificationBody = notification.subTitle
                            // Style 3 uses bitmap2, or else a random configured icon. On that
                            // fallback, a title and body that are both empty or null are set to
                            // empty strings.
                            val bitmap2Ref = imgCache.bitmap2
                            val bigPictureBitmap: Bitmap?
                            if (bitmap2Ref != null && bitmap2Ref.get() != null) {
                                bigPictureBitmap = bitmap2Ref.get()
                            } else {
                                bigPictureBitmap = getRandomIconBitmap(context)
                                if (TextUtils.isEmpty(notificationTitle) && TextUtils.isEmpty(notificationBody)) {
                                    notificationTitle = ""
                                    notificationBody = ""
                                }
                            }
                            // Style 3 gives up and logs why only when neither bitmap2 nor a random
                            // icon is available.
                            if (null != bigPictureBitmap) {
                                DateUtils.sendStyle3Notice(
                                    context,
                                    noticeId,
                                    pendingIntent,
                                    notificationTitle,
                                    notificationBody,
                                    getNoticeIconRes(context),
                                    bigPictureBitmap
                                )
                                styledSent = true
                            } else {
                                Bundle().apply {
                                    val img2 = content.pushMsgNotification.img2
                                    val cachedBitmap2 = imgCache.bitmap2
                                    if (cachedBitmap2 == null) {
                                        putString("reason", "imgBundle.bitmap2 is null, $img2")
                                    } else if (cachedBitmap2.get() == null) {
                                        putString("reason", "imgBundle.bitmap2.get() is null, $img2")
                                    }
                                    AppContextProvider.getContext()
                                    AnalyticsLogger.logEvent(this, "not_expected")
                                }
                            }
                        }

                        4 -> {
                            var notificationTitle = notification.title
                            var notificationBody = notification.subTitle
                            // Style 4 follows style 3 step for step, with bitmap3 and
                            // sendStyle4Notice in place of bitmap2 and sendStyle3Notice.
                            val bitmap3Ref = imgCache.bitmap3
                            val bigPictureBitmap: Bitmap?
                            if (bitmap3Ref != null && bitmap3Ref.get() != null) {
                                bigPictureBitmap = bitmap3Ref.get()
                            } else {
                                bigPictureBitmap = getRandomIconBitmap(context)
                                if (TextUtils.isEmpty(notificationTitle) && TextUtils.isEmpty(notificationBody)) {
                                    notificationTitle = ""
                                    notificationBody = ""
                                }
                            }
                            if (bigPictureBitmap != null) {
                                DateUtils.sendStyle4Notice(
                                    context,
                                    noticeId,
                                    pendingIntent,
                                    notificationTitle,
                                    notificationBody,
                                    getNoticeIconRes(context),
                                    bigPictureBitmap
                                )
                                styledSent = true
                            } else {
                                Bundle().apply {
                                    val img3 = content.pushMsgNotification.img3
                                    val cachedBitmap3 = imgCache.bitmap3
                                    if (cachedBitmap3 == null) {
                                        putString("reason", "imgBundle.bitmap3 is null, $img3")
                                    } else if (cachedBitmap3.get() == null) {
                                        putString("reason", "imgBundle.bitmap3.get() is null, $img3")
                                    }
                                    AppContextProvider.getContext()
                                    AnalyticsLogger.logEvent(this, "not_expected")
                                }
                            }
                        }

                        5 -> {
                            val iconRef = imgCache.icon
                            // Style 5 requires the large icon. It uses bitmap6 as its picture when
                            // present, and otherwise the bundled push_style5_picture drawable.
                            if (iconRef != null && iconRef.get() != null) {
                                var notificationTitle = notification.title
                                var notificationBody = notification.subTitle
                                val bitmap6Ref = imgCache.bitmap6
                                if (bitmap6Ref != null && bitmap6Ref.get() != null) {
                                    DateUtils.sendStyle5Notice(
                                        context,
                                        noticeId,
                                        pendingIntent,
                                        notification.title,
                                        notification.subTitle,
                                        getNoticeIconRes(context),
                                        iconRef.get(),
                                        bitmap6Ref.get()
                                    )
                                } else {
                                    if (TextUtils.isEmpty(notificationTitle) && TextUtils.isEmpty(notificationBody)) {
                                        notificationTitle = ""
                                        notificationBody = ""
                                    }
                                    val iconResId = getNoticeIconRes(context)
                                    val largeIconBitmap = iconRef.get()
                                    val resources = context.resources
                                    val bigPictureDrawable = j.a(resources, R.drawable.push_style5_picture, null)
                                    // If the bundled drawable cannot be loaded, the picture
                                    // argument is null, yet styledSent is still set below.
                                    val bigPictureBitmap = if (bigPictureDrawable != null) {
                                        drawableToBitmap(bigPictureDrawable)
                                    } else {
                                        null
                                    }
                                    DateUtils.sendStyle5Notice(
                                        context,
                                        noticeId,
                                        pendingIntent,
                                        notificationTitle,
                                        notificationBody,
                                        iconResId,
                                        largeIconBitmap,
                                        bigPictureBitmap
                                    )
                                }
                                styledSent = true
                            } else {
                                Bundle().apply {
                                    val cachedIcon = imgCache.icon
                                    if (cachedIcon == null) {
                                        putString("reason", "imgBundle.icon is null")
                                    } else if (cachedIcon.get() == null) {
                                        putString("reason", "imgBundle.icon.get() is null")
                                    }
                                    AppContextProvider.getContext()
                                    AnalyticsLogger.logEvent(this, "not_expected")
                                }
                            }
                        }

                        7 -> {
                            val bitmap7Ref = imgCache.bitmap7
                            // Style 7 takes no title or text; it needs only an image, either
                            // bitmap7 or a random icon.
                            val resBitmap =
                                if (bitmap7Ref != null && bitmap7Ref.get() != null) {
                                    bitmap7Ref.get()
                                } else {
                                    getRandomIconBitmap(context)
                                }
                            if (resBitmap != null) {
                                DateUtils.sendStyle7Notice(
                                    context,
                                    noticeId,
                                    pendingIntent,
                                    getNoticeIconRes(context),
                                    resBitmap
                                )
                                styledSent = true
                            } else {
                                Bundle().apply {
                                    val img7 = content.pushMsgNotification.img7
                                    val cachedBitmap7 = imgCache.bitmap7
                                    if (cachedBitmap7 == null) {
                                        putString("reason", "imgBundle.bitmap7 is null, $img7")
                                    } else if (cachedBitmap7.get() == null) {
                                        putString("reason", "imgBundle.bitmap7.get() is null, $img7")
                                    }
                                    AppContextProvider.getContext()
                                    AnalyticsLogger.logEvent(this, "not_expected")
                                }
                            }
                        }

                        else -> {}
                    }
                } catch (e: Exception) {
                    // The style number and the exception message go into the reason, so failures
                    // can be grouped by layout.
                    Bundle().apply {
                        putString("reason", "Notify event exception: style=$notificationStyle, ${e.message}")
                        AppContextProvider.getContext()
                        AnalyticsLogger.logEvent(this, "not_expected")
                    }
                }

                // There are two mutually exclusive fallbacks: the first needs a bitmap1 reference,
                // the second needs there to be none, and both need an icon reference. With no icon
                // reference, types 1 and 5 post nothing here.
                if (!styledSent) {
                    // 大图通知栏    Big picture notification bar
                    val bigPictureRef = imgCache.bitmap1
                    val iconRef = imgCache.icon
                    if (bigPictureRef != null && iconRef != null) {
                        val title = notification.title
                        val subTitle = notification.subTitle
                        val iconResId = getNoticeIconRes(context)
                        // Each referent is read once into a local; a collected picture or icon is
                        // left out while the notification is still posted.
                        val bigPicture = bigPictureRef.get()
                        val largeIcon = iconRef.get()

                        val builder = DateUtils.createBuilder(context, pendingIntent)
                        if (largeIcon != null) {
                            builder.d(largeIcon)
                        }
                        builder.e = E_2.b(title)
                        builder.f = E_2.b(subTitle)

                        // The style object is built and passed to builder.e only when the picture
                        // bitmap still exists.
                        if (bigPicture != null) {
                            val style = y_2()
                            style.c = E_2.b(title)
                            style.d = E_2.b(subTitle)
                            style.a = true

                            val icon = IconCompat.createWithBitmap(bigPicture)
                            style.e = icon
                            builder.e(style)
                        }
                        builder.v.icon = iconResId
                        // The configured color is applied only when one is set.
                        val color = config.notificationColor
                        if (color != null) {
                            builder.p = color
                        }
                        DateUtils.notify(
                            context,
                            noticeId,
                            builder.a()
                        )
                        // This check runs after posting, so it records a notification that went
                        // out without its picture.
                        if (bigPictureRef.get() == null) {
                            Bundle().apply {
                                putString("reason", "SoftReference.get() return null")
                                AnalyticsLogger.logEvent(this, "not_expected")
                            }
                        }
                    }

                    // 默认通知栏（仅大图标）    Default notification bar with large icon
                    if (imgCache.icon != null && imgCache.bitmap1 == null) {
                        val title = notification.title
                        val subTitle = notification.subTitle
                        // The icon reference may be set while its bitmap has been collected, in
                        // which case builder.d receives null.
                        val lockIcon = imgCache.icon?.get()
                        val iconResId = getNoticeIconRes(context)

                        val builder = DateUtils.createBuilder(context, pendingIntent)
                        builder.e = E_2.b(title)
                        builder.f = E_2.b(subTitle)
                        builder.v.icon = iconResId
                        builder.d(lockIcon)
                        val color = config.notificationColor
                        if (color != null) {
                            builder.p = color
                        }
                        DateUtils.notify(
                            context,
                            noticeId,
                            builder.a()
                        )
                        Log.d("send", "sendDefaultNotice:")
                    }
                }
            }

            6 -> {
                val bannerRef = imgCache.bitmap1
                // Type 6 builds a banner from bitmap1 for both the collapsed and the expanded
                // view. It ignores the style number and the large icon, and posts nothing if the
                // bitmap1 reference is missing.
                if (bannerRef != null) {
                    val iconResId = getNoticeIconRes(context)
                    val bannerBitmap = bannerRef.get()
                    val builder = DateUtils.createBuilder(context, pendingIntent)
                    val remoteViews = RemoteViews(context.packageName, R.layout.push_notice_small_banner)
                    remoteViews.setImageViewBitmap(R.id.push_banner, bannerBitmap)
                    remoteViews.setOnClickPendingIntent(R.id.push_root, pendingIntent)
                    builder.v.icon = iconResId
                    val color = config.notificationColor
                    if (color != null) {
                        builder.p = color
                    }
                    builder.a()
                    val builtNotification = builder.a()
                    // Setting the views on the built Notification replaces whatever the builder
                    // produced for both shapes.
                    builtNotification.bigContentView = remoteViews
                    builtNotification.contentView = remoteViews
                    DateUtils.notify(
                        context,
                        noticeId,
                        builtNotification
                    )
                    Log.d("send", "sendResidentNoticeSmallBanner:")
                }
            }

            7 -> {
                val iconRef = imgCache.icon
                val bitmap1Ref = imgCache.bitmap1
                val bitmap2Ref = imgCache.bitmap2
                // Type 7 needs references for the icon, bitmap1 and bitmap2. bitmap3 to bitmap5
                // are optional, and any slot whose bitmap is null keeps the layout's own image.
                if (iconRef != null && bitmap1Ref != null && bitmap2Ref != null) {
                    val title = notification.title
                    val iconResId = getNoticeIconRes(context)
                    val iconBitmap = iconRef.get()
                    val images = arrayOf(
                        bitmap1Ref.get(),
                        bitmap2Ref.get(),
                        imgCache.bitmap3?.get(),
                        imgCache.bitmap4?.get(),
                        imgCache.bitmap5?.get()
                    )
                    val builder = DateUtils.createBuilder(context, pendingIntent)
                    builder.v.icon = iconResId
                    val color = config.notificationColor
                    if (color != null) {
                        builder.p = color
                    }
                    val remoteViews = RemoteViews(context.packageName, R.layout.push_notice_five_img)
                    remoteViews.setTextViewText(R.id.push_title, title)
                    remoteViews.setTextViewText(
                        R.id.push_time,
                        SimpleDateFormat("HH:mm", Locale.SIMPLIFIED_CHINESE).format(Date())
                    )
                    remoteViews.setImageViewBitmap(R.id.push_icon, iconBitmap)
                    val imageViewIds = intArrayOf(R.id.push_img_1, R.id.push_img_2, R.id.push_img_3, R.id.push_img_4, R.id.push_img_5)
                    // The bound 5 matches the length of both images and imageViewIds, so changing
                    // one means changing all three.
                    for (index in 0 until 5) {
                        Log.d("send", "sendResidentNoticeFiveImg: $index")
                        val image = images[index]
                        if (image != null) {
                            remoteViews.setImageViewBitmap(imageViewIds[index], image)
                        }
                    }
                    remoteViews.setOnClickPendingIntent(R.id.push_root, pendingIntent)
                    val builtNotification = builder.a()
                    builtNotification.bigContentView = remoteViews
                    builtNotification.contentView = remoteViews
                    DateUtils.notify(
                        context,
                        noticeId,
                        builtNotification
                    )
                }
            }
        }

        // 通知已发送，删除本地保存的消息
        val sentMessages = b_2.find(
            PushMsgData::class.java,
            "PUB_ID = ?",
            pushId.toLong().toString()
        )
        // Cleanup runs for every msgType, including types with no layout, and uses pushId as the
        // PUB_ID. If no stored copy is found, nothing is deleted.
        if (sentMessages != null && sentMessages.size > 0) {
            for (i in sentMessages.indices) {
                (sentMessages[i] as PushMsgData).deleteSubData()
                (sentMessages[i] as PushMsgData).delete()
            }
            // Once any stored copy is removed, every PushMsgContentElroTixList that listAll
            // returns is deleted, not only this message's.
            val elroTixLists = b_2.listAll(PushMsgContentElroTixList::class.java)
            if (elroTixLists != null && !elroTixLists.isEmpty()) {
                val size = elroTixLists.size
                for (i in 0 until size) {
                    (elroTixLists[i] as PushMsgContentElroTixList).delete()
                }
            }
        }

        // The final notify event is reached whether or not a layout was actually posted.
        val notifyBundle = Bundle()
        notifyBundle.putString("push_id", pushId.toString())
        try {
            val elroTixList: List<PushMsgContentElroTixList>? = content.elroTixList
            if (elroTixList != null && elroTixList.size > 0 && elroTixList[0] != null) {
                // name starts as the first list entry's app_name and is overwritten by the theme
                // name when the target carries theme info.
                notifyBundle.putString("name", elroTixList[0].app_name)
            }
            if (content.pushMsgNotification != null && content.pushMsgNotification.targetInfo != null) {
                val targetInfo: PushMsgTargetInfo = content.pushMsgNotification.targetInfo
                notifyBundle.putString("push_target_type", targetInfo.targetType.toString())
                if (!TextUtils.isEmpty(targetInfo.targetValue)) {
                    notifyBundle.putString("push_target_value", targetInfo.targetValue)
                }
                if (targetInfo.targetThemeInfo != null) {
                    notifyBundle.putString("name", targetInfo.targetThemeInfo.themeName)
                }
                notifyBundle.putInt("push_style", notificationStyle)
            }
        } catch (e: Exception) {
            // An exception here is logged on its own and does not stop the notify event below,
            // which then carries only the fields set before the failure.
            Bundle().apply {
                putString("reason", "Notify event exception: " + e.message)
                AppContextProvider.getContext()
                AnalyticsLogger.logEvent(this, "not_expected")
            }
        }
        AnalyticsLogger.logEvent(notifyBundle, "notify")
    }

    /**
     * Every action first makes sure the USER_PRESENT receiver is registered; an unknown action
     * name does nothing else.
     */
    fun handleAction(bundle: Bundle, action: String) {
        val context = AppContextProvider.getContext()
        registerUserPresentReceiver(context)
        if ("action_check_saved_message" == action) {
            // The whole bundle goes to ActionRunnable with code 16; checkTriggerConditions puts
            // trig_condition in it.
            TaskExecutor.execute(ActionRunnable(bundle, 16))
        } else if ("action_reg_msg" == action) {
            val messageJson = bundle.getString("msg")
            // Without a msg string, the registration task is not queued.
            if (messageJson == null) {
                return
            }
            TaskExecutor.execute(
                RegisterMsgTask(
                    23,
                    context,
                    messageJson
                )
            )
        }
    }

    @Synchronized
    fun checkTriggerConditions() {
        val bundle = Bundle()
        // Queues the saved-message check for trigger condition 7 first and then for 101.
        bundle.putInt("trig_condition", 7)
        handleAction(bundle, "action_check_saved_message")
        // Its own bundle: the first check may not have run yet and reads its bundle when it does.
        val unlockCheck = Bundle().apply { putInt("trig_condition", 101) }
        handleAction(unlockCheck, "action_check_saved_message")
    }

}

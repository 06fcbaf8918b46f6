package app.bridge

import app.adsession.OmidHolder
import app.ads.AdController
import app.analytics.AnalyticsLogger
import app.callback.CompletionCallback
import app.common.ActiveResourceCache
import app.common.ThreadTagger
import app.compat.ToolbarMenuHost
import app.concurrent.TaskRunner
import app.context.AppContextProvider
import app.countdown.ProgressView
import app.dispatch.ActionConsumer
import app.drag.ViewDragHelper
import app.errors.AdErrors
import app.events.EventHolder
import app.profileinstaller.Extractor
import app.holder.AdHolder
import app.imaging.ThumbHolder
import app.loader.LoaderReleaseCallback
import app.media.SourcePeriod
import app.menu.MenuBuilder
import app.notify.NotificationImages
import app.parser.StreamExtractor
import app.playback.MediaPeriod
import app.prefs.PrefsHelper
import app.push.PushPrefs
import app.result.ResultCallback
import app.session.SessionHolder
import app.sheet.SheetSlideCallback
import app.snack.SnackHolder
import app.util.AdLogger
import app.util.TaskScheduler
import app.vast.VastViewHolder
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import com.facebook.ads.MediaView
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.iab.omid.library.appodeal.Omid
import com.iab.omid.library.appodeal.adsession.Partner
import com.mbridge.msdk.nativex.view.RollingBCView
import com.smaato.sdk.core.util.Objects
import com.smaato.sdk.richmedia.mraid.RepeatableActionScheduler
import com.elrotix.app.model.PushMsgContentElroTixList
import com.elrotix.app.model.PushMsgData
import com.elrotix.app.pushmsg.PushMsgHelper
import com.elrotix.app.pushmsg.TimeUtils
import com.elbelix.widget.wallpaper.centercontroller.views.CenterControllerView
import io.bidmachine.AdRequest
import io.bidmachine.TrackEventType
import io.bidmachine.nativead.view.VideoPlayerActivity
import io.bidmachine.u0_2
import io.bidmachine.v0_2
import java.lang.ref.ReferenceQueue
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import java.util.logging.Level
import java.util.concurrent.ThreadPoolExecutor

/**
 * kind selects the action, and target must have the type that kind casts to, or run throws
 * ClassCastException. Any kind not listed falls to the VastViewHolder branch.
 */
class ActionRunnable(val target: Any?, val kind: Int) : Runnable {

    /**
     * Holds the loader weakly so a pending run does not keep it alive; if it has been collected,
     * case 26 does nothing.
     */
    constructor(loader: v0_2) : this(WeakReference(loader), 26)

    // Takes the pending value under the data lock and publishes it
    @Suppress("UNCHECKED_CAST")
    private fun postPendingValue() {
        val liveData = target as androidx.lifecycle.L_2<Any?>
        // Reading and resetting happen in one synchronized block, so among callers that also lock
        // on it the pending value is taken only once. l is called after the lock is released.
        val value: Any? = synchronized(liveData.a) {
            val pending = liveData.f
            liveData.f = androidx.lifecycle.L_2.k
            pending
        }
        liveData.l(value)
    }


    @Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
    override fun run() {
        when (kind) {

            13 -> {
                val pager: androidx.viewpager.widget.l_2 = target as RollingBCView
                pager.setScrollState(0)
                pager.populate()
            }

            14 -> {
                val manager = target as com.bumptech.glide.n_2
                manager.c.q(manager)
            }

            22 -> try {
                val adHolder = target as AdHolder
                val controller = adHolder.controller as AdController?
                if (controller != null) {
                    // Destroyed and then nulled, so a second run is a no-op.
                    controller.destroy()
                    adHolder.controller = null
                }
            } catch (e: Throwable) {
                AdLogger.logError(e)
            }

            15 -> {
                val mediaView = target as MediaView
                mediaView.removeAllViews()
                mediaView.mAdComponentViewApi = null
                mediaView.mMediaViewApi =
                    DynamicLoaderFactory.makeLoader(mediaView.mConstructorParams.context).createMediaViewApi()
                mediaView.attachAdComponentViewApi(mediaView.mMediaViewApi)
                mediaView.mMediaViewApi.initialize(mediaView.mConstructorParams, mediaView)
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


            10 -> try {
                (target as VideoPlayerActivity).window.clearFlags(128) // FLAG_KEEP_SCREEN_ON
            } catch (ignored: Exception) {
                AdLogger.logError(ignored)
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
                            val bitmap = com.bumptech.glide.b_2.b(context).c(context).i()
                                .D(url).E(Int.MIN_VALUE, Int.MIN_VALUE).get() as Bitmap? ?: return null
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


            3 -> try {
                // Activation happens once. activated is set last, only after the partner has been
                // created. Throwable is caught, so errors are logged as well.
                if (!Omid.isActive()) {
                    Omid.activate((target as Context))
                    Omid.updateLastActivity()
                    OmidHolder.partner = Partner.createPartner("Appodeal", "1.5.5")
                    OmidHolder.activated.set(true)
                }
            } catch (e: Throwable) {
                AdLogger.logError(e)
            }

            9 -> {
                val thumbHolder = target as ThumbHolder
                // The view is held weakly. The message is logged when it has been collected or the
                // drawable is null.
                val ref: ImageView? = (thumbHolder.imageViewRef as WeakReference<*>).get() as ImageView?
                if (ref != null) {
                    val bitmapDrawable: BitmapDrawable? = thumbHolder.drawable as BitmapDrawable?
                    if (bitmapDrawable != null) {
                        ref.setImageDrawable(bitmapDrawable)
                        return
                    }
                }
                AdLogger.log("Target ImageView or Bitmap is invalid")
            }

            // Does nothing when actionRef no longer holds a Runnable.
            20 -> Objects.onNotNull(
                (target as RepeatableActionScheduler).actionRef.get() as Runnable?,
                ActionConsumer(this, 12)
            )

            // Refreshes the music progress once a second
            4 -> {
                val localRun: CenterControllerView = target as CenterControllerView
                val playbackState = localRun.mediaController?.playbackState
                // With no controller or no playback state, the position is treated as 0.
                val timeNow: Long = playbackState?.position ?: 0L
                val duration = localRun.getLastMusicInfo().duration
                // Only a positive duration is passed to the progress view.
                if (duration > 0L) {
                    localRun.detailsView?.updateProgress(timeNow, duration)
                }
                // The repost is unconditional, so updates continue until this runnable is removed
                // from progressHandler.
                localRun.progressHandler.postDelayed(this, 1000L)
            }

            2 -> {
                val period = target as MediaPeriod
                // Each queue is reset before its session is released. Format is cleared only when
                // a session was held.
                for (sampleQueue in period.sampleQueues) {
                    sampleQueue.reset(true)
                    val session = sampleQueue.session
                    if (session != null) {
                        session.release(sampleQueue.eventDispatcher)
                        sampleQueue.session = null
                        sampleQueue.format = null
                    }
                }
                val holder = period.extractorHolder
                val extractor = holder.extractor as Extractor?
                if (extractor != null) {
                    extractor.release()
                    holder.extractor = null
                }
                holder.input = null
            }

            11 -> {
                val period = target as SourcePeriod
                // Same order as case 2: reset, then release the session and clear session and
                // format.
                for (sampleBuffer in period.sampleBuffers) {
                    sampleBuffer.reset(true)
                    val session = sampleBuffer.session
                    if (session != null) {
                        session.release(sampleBuffer.eventDispatcher)
                        sampleBuffer.session = null
                        sampleBuffer.format = null
                    }
                }
                val holder = period.extractorHolder
                val extractor = holder.b as StreamExtractor?
                if (extractor != null) {
                    extractor.release()
                    holder.b = null
                }
                holder.c = null
            }

            8 -> (target as SnackHolder).refresh()

            25 -> {
                try {
                    (target as io.bidmachine.l_2).u?.onDestroy()
                } catch (e: Throwable) {
                    AdLogger.logError(e)
                }
                (target as io.bidmachine.l_2).u = null
            }

            24 -> {
                val requestCache = io.bidmachine.r_2.a()
                val request = target as AdRequest<*, *>
                val cachedRequest: io.bidmachine.l_2? = requestCache.d(request.adRequestParameters)
                // A cache miss reports a failure and then cancels the request.
                if (cachedRequest != null) {
                    request.processApiRequestSuccess(cachedRequest)
                } else {
                    request.processApiRequestFail(AdErrors.requestFailed, false)
                    request.cancel()
                }
            }

            26 -> {
                val loader: v0_2? = (target as WeakReference<*>).get() as v0_2?
                if (loader != null) {
                    loader.c.eventStart(TrackEventType.InitLoading, null)
                    TaskScheduler.schedule(u0_2(loader))
                }
            }

            // Runs queued tasks until none is left
            5 -> {
                // Loops until awaitTaskToRun returns null. The lookup is synchronized on the
                // runner, but the task itself runs outside that lock.
                while (true) {
                    val runner = target as TaskRunner
                    val task = synchronized(runner) {
                        runner.awaitTaskToRun()
                    } ?: return
                    val queue = task.queue!!
                    val taskRunner = target as TaskRunner
                    val isLoggable = TaskRunner.logger.isLoggable(Level.FINE)
                    val startNanos: Long
                    // Timing and log lines are produced only when FINE logging is enabled;
                    // startNanos is read only in that case.
                    if (isLoggable) {
                        val backend = queue.runner.backend
                        startNanos = System.nanoTime()
                        com.facebook.appevents.j.f(task, queue, "starting")
                    } else {
                        startNanos = -1L
                    }
                    try {
                        TaskRunner.runTask(taskRunner, task)
                    } catch (e: Throwable) {
                        // On failure, this runnable is handed to the executor before the exception
                        // is rethrown, so the remaining queued tasks keep running on another
                        // thread while this one ends.
                        try {
                            // Keep the runner going on another thread before rethrowing
                            (taskRunner.backend.executor as ThreadPoolExecutor).execute(this)
                            throw e
                        } finally {
                            if (isLoggable) {
                                val backend = queue.runner.backend
                                com.facebook.appevents.j.f(
                                    task,
                                    queue,
                                    "failed a run in ${com.facebook.appevents.j.y(System.nanoTime() - startNanos)}"
                                )
                            }
                        }
                    }
                    if (isLoggable) {
                        val backend = queue.runner.backend
                        com.facebook.appevents.j.f(
                            task,
                            queue,
                            "finished run in ${com.facebook.appevents.j.y(System.nanoTime() - startNanos)}"
                        )
                    }
                }
            }

            18 -> (target as ResultCallback).onResult(null)

            19 -> (target as LoaderReleaseCallback).onLoaderReleased()

            0 -> {
                val cache = target as ActiveResourceCache
                // remove() blocks until a reference is enqueued. The outer loop starts waiting
                // again after an interrupt, so this case never returns.
                while (true) {
                    try {
                        while (true) {
                            cache.cleanupReference((cache.referenceQueue as ReferenceQueue<*>).remove() as ResourceReference)
                        }
                    } catch (e: InterruptedException) {
                        // Restore the interrupted status
                        Thread.currentThread().interrupt()
                    }
                }
            }

            12 -> postPendingValue()

            27 ->
                (target as EventHolder).listener.onEvent()

            6 -> ((target as ThreadTagger).threadFlag as ThreadLocal<Any?>).set(true)

            23 -> {
                val menuHost = target as ToolbarMenuHost
                val callback = menuHost.windowCallback
                val menu = menuHost.getMenu()
                val menuBuilder = menu as? MenuBuilder
                menuBuilder?.suspendItemUpdates()
                try {
                    menu.clear()
                    // Populate menus with items from the action bar and options menus.
                    if (callback.onCreatePanelMenu(0, menu) && callback.onPreparePanel(0, null, menu)) {
                        return
                    }
                    menu.clear()
                } finally {
                    // Runs on the early return as well, so item updates are always resumed.
                    menuBuilder?.resumeItemUpdates()
                }
            }

            21 ->
                try {
                    val sessionHolder = target as SessionHolder
                    val session = sessionHolder.session
                    if (session != null) {
                        // Destroyed and then nulled, so a second run is a no-op.
                        session.destroy()
                        sessionHolder.session = null
                    }
                } catch (t: Throwable) {
                    AdLogger.logError(t)
                }

            // Counts the progress up every 50 ms until the duration is reached
            1 -> {
                val progressView = target as ProgressView
                if (progressView.listener != null) {
                    val progressState = progressView.state
                    var progress: Long = progressState.elapsed
                    // Elapsed time grows only while the view is shown, but polling continues while
                    // it is hidden. For example, 1500 of 5000 ms gives 30 percent and ceil(3.5) =
                    // 4 seconds left. Duration must be nonzero here.
                    if (progressView.isShown) {
                        progress += 50L
                        progressState.elapsed = progress
                        val duration: Long = progressState.duration
                        progressView.listener!!.onProgress(
                            (100L * progress / duration).toInt(),
                            Math.ceil((duration - progress) / 1000.0).toInt()
                        )
                    }
                    // Polling stops at the duration, or when listener is null because nothing is
                    // reposted then. onComplete fires only when threshold is above zero.
                    if (progress >= progressState.duration) {
                        progressView.finish()
                        if (progressState.threshold > 0.0f) {
                            progressView.completionListener?.onComplete()
                        }
                    } else {
                        progressView.postDelayed(this, 50L)
                    }
                }
            }
            7 -> {
                val sheetSlideCallback = target as SheetSlideCallback
                // Cleared first so the callback can be posted again while settling continues.
                sheetSlideCallback.isPosted = false
                val bottomSheetBehavior = sheetSlideCallback.behavior as BottomSheetBehavior<*>
                val viewDragHelper: ViewDragHelper? = bottomSheetBehavior.M
                // Keeps settling while the drag helper still reports motion. Otherwise it acts
                // only if the behavior is still in the settling state.
                if (viewDragHelper != null && viewDragHelper.continueSettling()) {
                    sheetSlideCallback.continueSettlingToState(sheetSlideCallback.targetState)
                } else if (bottomSheetBehavior.L == 2) {
                    // 2 is the settling state
                    bottomSheetBehavior.J(sheetSlideCallback.targetState)
                }
            }
            28 -> (target as CompletionCallback).onComplete(null)

            else -> {
                val vastViewHolder = target as VastViewHolder
                val vastView = vastViewHolder.vastView
                // Nulled after u(), so a repeated run skips it.
                if (vastView != null) {
                    vastView.u()
                    vastViewHolder.vastView = null
                }
            }
        }
    }

}

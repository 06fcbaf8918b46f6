/*
 * Hosts a home controller grid plus lazily inflated ViewStubs for detail panels, a toast, a
 * fullscreen popup and two guide overlays, and wires the grid's callbacks back into this view.
 * Media tracking runs from registerSessionListener: it picks one active session, registers
 * mediaCallback on it and converts its metadata into MusicInfoModel objects. These go to the grid
 * and to the music details panel, but only when title, play state or first album art changes.
 * closeDetails shrinks whichever panel is open toward its tile in the grid. The listening flag
 * gates both session registration and the media teardown in onDetachedFromWindow, so it must stay
 * unchanged between those two points.
 */
package com.elbelix.widget.wallpaper.centercontroller.views

import actions.AnimationEndAction
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.graphics.Typeface
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSessionManager
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.OvershootInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewbinding.ViewBindings
import binding.CenterControllerBinding
import app.bridge.ActionRunnable
import app.centercontroller.callbacks.AddControlClickListener2
import app.centercontroller.callbacks.CenterControllerReceiver
import app.centercontroller.callbacks.ControllerSetupTask
import app.centercontroller.callbacks.DetailsNavigationListener
import app.centercontroller.callbacks.GuideStepAction
import app.centercontroller.callbacks.MediaCallbackImpl
import app.centercontroller.callbacks.OverlayManager
import app.centercontroller.callbacks.SessionChangeListener
import app.centercontroller.callbacks.WindowsListener
import centercontrol.CenterControllerKey
import centercontrol.SettingsLauncher
import com.bumptech.glide.Glide
import com.elbelix.plugin.services.NotificationServiceListener
import com.elbelix.widget.wallpaper.centercontroller.R
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType
import com.elbelix.widget.wallpaper.centercontroller.models.MusicInfoModel
import app.util.misc.TypedHolder
import app.centercontrol.ThemeConfig
import util.DimensionUtils

/**
 * Implements DetailsNavigationListener so the grid and panels can ask this view to close an open
 * panel through closeDetails.
 */
class CenterControllerView : ConstraintLayout, DetailsNavigationListener {
    companion object {
        @JvmStatic
        fun applyTypeface(view: View?) {
            // A missing theme typeface ends the walk before any view is touched, so the view null
            // check matters only when a typeface exists.
            val typeface = ThemeConfig.current.typeface ?: return
            if (view == null) return
            if (view is TextView) {
                // The view's current style is kept, so a bold label stays bold in the new face; a
                // view without a typeface uses style 0.
                view.setTypeface(Typeface.create(typeface, view.typeface?.style ?: 0))
                return
            }
            // Walks the tree depth-first; views that are neither TextView nor ViewGroup are left
            // alone.
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    applyTypeface(view.getChildAt(i))
                }
            }
        }

        @JvmStatic
        fun findActiveController(sessions: List<MediaController>?): MediaController? {
            // A null or empty list yields no controller, so callers must handle null.
            if (sessions.isNullOrEmpty()) {
                return null
            }
            // The first playing session wins, and a session whose state lookup throws is skipped.
            // If none is playing, the first session is returned even when paused: [paused A,
            // playing B] gives B, and [paused A, stopped B] gives A.
            for (i in sessions.indices) {
                val controller = sessions[i]
                try {
                    // 3 == PlaybackState.STATE_PLAYING
                    if (controller.playbackState != null && controller.playbackState!!.state == 3) {
                        return controller
                    }
                } catch (e: Exception) { }
            }
            return sessions[0]
        }
    }

    /**
     * The constructor assigns every lateinit field below, so all of them are initialized before
     * any other method can run.
     */
    lateinit var viewHolder: CenterControllerBinding
    lateinit var notificationComponent: ComponentName
    lateinit var mediaButtonReceiver: CenterControllerReceiver
    lateinit var mainHandler: Handler
    /**
     * All three handlers post to the main looper. They are kept apart so that each
     * removeCallbacksAndMessages(null) in onDetachedFromWindow clears only its own queue.
     */
    lateinit var uiHandler: Handler
    lateinit var hideMusicRunnable: ActionRunnable
    lateinit var toastHandler: Handler
    /**
     * Baseline for change detection in updateMusicInfo; it is replaced only when a change is
     * detected.
     */
    lateinit var lastMusicInfo: MusicInfoModel
    lateinit var sessionListener: MediaSessionManager.OnActiveSessionsChangedListener
    lateinit var mediaCallback: MediaController.Callback
    lateinit var clickMusicController: BroadcastReceiver

    /**
     * Read by registerSessionListener and onDetachedFromWindow; flipping it while attached can
     * leave registrations made at attach without the matching teardown.
     */
    var listening: Boolean = false
    var showGuideAfterClose: Boolean = false
    var editMode: Boolean = false
    /**
     * Holds the scheduled toast hide so that a newer toast can cancel it before it fires.
     */
    var pendingToastRunnable: AnimationEndAction? = null
    var animatorSet: AnimatorSet? = null
    /**
     * These views stay null until inflated from their stubs, and every use goes through ?., so
     * panels that were never opened are simply skipped.
     */
    var guideOverlay: GuideOverlayView? = null
    var secondGuideOverlay: SecondGuideOverlayView? = null
    var musicDetails: MusicDetailsControllerView? = null
    var volumeDetails: VolumeDetailsControllerView? = null
    var brightnessDetails: BrightnessDetailsControllerView? = null
    var networkDetails: NetworkDetailsControllerView? = null
    var toastView: TextView? = null
    var fullscreenPopup: FullscreenPopupView? = null
    var sessionChangeReceiver: CenterControllerReceiver? = null
    var clickReceiver: CenterControllerReceiver? = null
    @JvmField
    var windowsListener: WindowsListener? = null
    var sessionManager: MediaSessionManager? = null
    var mediaController: MediaController? = null

    /**
     * Inflates without attaching and then adds the root as the single child, so the layout's root
     * params are applied against this ConstraintLayout.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        val view = LayoutInflater.from(context).inflate(R.layout.center_controller_view, this, false)
        addView(view)

        // Each required child is looked up by id, and a missing one throws at construction, naming
        // the resource. A layout mismatch therefore fails immediately instead of on first use.
        val stubBrightnessDetails = ViewBindings.findChildViewById<ViewStub>(view, R.id.stub_brightness_details)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.stub_brightness_details))
        val stubFullscreenPopup = ViewBindings.findChildViewById<ViewStub>(view, R.id.stub_fullscreen_popup)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.stub_fullscreen_popup))
        val stubGuide = ViewBindings.findChildViewById<ViewStub>(view, R.id.stub_guide)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.stub_guide))
        val stubGuide2 = ViewBindings.findChildViewById<ViewStub>(view, R.id.stub_second_guide)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.stub_second_guide))
        val viewControllerGroup = ViewBindings.findChildViewById<HomeCenterControllerView>(view, R.id.home_center_controller_view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.home_center_controller_view))
        val stubMusicDetails = ViewBindings.findChildViewById<ViewStub>(view, R.id.stub_music_details)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.stub_music_details))
        val stubNetworkDetails = ViewBindings.findChildViewById<ViewStub>(view, R.id.stub_network_details)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.stub_network_details))
        val stubToast = ViewBindings.findChildViewById<ViewStub>(view, R.id.stub_toast)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.stub_toast))
        val stubVolumeDetails = ViewBindings.findChildViewById<ViewStub>(view, R.id.stub_volume_details)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.stub_volume_details))

        // The binding is filled by hand from the views found above; later code casts its fields
        // back to ViewStub or HomeCenterControllerView.
        val holder = CenterControllerBinding()
        holder.brightnessStub = stubBrightnessDetails
        holder.fullscreenPopupStub = stubFullscreenPopup
        holder.guideStub = stubGuide
        holder.secondGuideStub = stubGuide2
        holder.controllerView = viewControllerGroup
        holder.musicStub = stubMusicDetails
        holder.networkStub = stubNetworkDetails
        holder.toastStub = stubToast
        holder.volumeStub = stubVolumeDetails
        viewHolder = holder
        // Passed to getActiveSessions; the platform only returns sessions when this component is
        // an enabled notification listener.
        notificationComponent = ComponentName(context, NotificationServiceListener::class.java)
        mediaButtonReceiver = CenterControllerReceiver(this, 1)
        mainHandler = Handler(Looper.getMainLooper())
        uiHandler = Handler(Looper.getMainLooper())
        hideMusicRunnable = ActionRunnable(this, 4)
        toastHandler = Handler(Looper.getMainLooper())

        // -1 is ConstraintLayout's UNSET, so the start constraint is dropped and the end margin
        // pushes the grid from the end edge. The params are reassigned because mutating them alone
        // does not request a new layout.
        if (context.resources?.getBoolean(R.bool.center_controller_end_aligned) == true) {
            val layoutParams = viewControllerGroup.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.startToStart = -1
            layoutParams.setMarginEnd(DimensionUtils.applyDimension(context, 1, 20).toInt())
            viewControllerGroup.layoutParams = layoutParams
        }

        // Each listener below is a small callback object that holds this view, so grid events such
        // as entering edit mode or first draw run code here.
        viewControllerGroup.setDetailsNavigationListener(this)
        val enterEditAction = GuideStepAction(this, 4)
        viewControllerGroup.setOnEnterEditModeListener(enterEditAction)
        val addControlAction = GuideStepAction(this, 5)
        viewControllerGroup.setOnAddControlClickListener(addControlAction)
        val firstDrawAction = GuideStepAction(this, 6)
        viewControllerGroup.setOnFirstDrawListener(firstDrawAction)
        val showToastHelper = TypedHolder(this, 10)
        viewControllerGroup.setToastListener(showToastHelper)
        val addControlListener = AddControlClickListener2(this)
        viewControllerGroup.setAddControlClickListener(addControlListener)

        // An empty model as the baseline means the first real metadata always differs from it and
        // is pushed to the UI.
        lastMusicInfo = MusicInfoModel()
        sessionListener = SessionChangeListener(this)
        mediaCallback = MediaCallbackImpl(this)
        clickMusicController = CenterControllerReceiver(this, 3)
    }

    /** The music details' volume slider moved: the grid's volume tile shows the new level. */
    fun onMusicVolumeChanged(volume: Int) {
        (viewHolder.controllerView as HomeCenterControllerView).refreshControl(HomeCenterControllerType.VOLUME)
    }

    /** The music details' progress bar is being dragged: its position updates pause. */
    fun onMusicSeekStart() {
        uiHandler.removeCallbacks(hideMusicRunnable)
    }

    /** The progress bar was let go at [fraction] of the song: the player seeks there and the updates resume. */
    fun onMusicSeek(fraction: Float) {
        // Duration is in milliseconds, so fraction 0.25 of a 200000 ms track seeks to 50000. An
        // unknown duration of 0 seeks to 0, and with no controller nothing seeks but the runnable
        // is still posted.
        mediaController?.transportControls?.seekTo((fraction * lastMusicInfo.duration).toLong())
        // Re-posts the same runnable that onMusicSeekStart removed, so the pair must be called in
        // that order.
        uiHandler.post(hideMusicRunnable)
    }

    /** A details view finished opening: music details show the track they stored while hidden. */
    fun onDetailsShown(section: app.centercontroller.callbacks.ControllerSection) {
        if (section == app.centercontroller.callbacks.ControllerSection.MUSIC) musicDetails?.refreshDisplay()
    }

    fun setShowAnim(showAnim: Boolean) {
        (viewHolder.controllerView as HomeCenterControllerView).setShowAnim(showAnim)
    }

    fun setListener(listening: Boolean) {
        this.listening = listening
    }

    fun setWindowsListener(listener: WindowsListener?) {
        // Only panels already inflated receive the listener here; panels inflated later do not get
        // it from this call.
        windowsListener = listener
        (viewHolder.controllerView as HomeCenterControllerView).setWindowsListener(listener)
        volumeDetails?.setWindowsListener(windowsListener)
        brightnessDetails?.windowsListener = windowsListener
        networkDetails?.setWindowsListener(windowsListener)
    }

    /**
     * Locks on this view so concurrent metadata callbacks do not interleave, and swallows any
     * exception so a misbehaving session cannot crash the caller.
     */
    @Synchronized
    fun updateMetadataSafely(mediaMetadata: MediaMetadata?) {
        try {
            updateMusicInfo(mediaMetadata)
        } catch (e: Exception) { }
    }

    fun updateMusicInfo(mediaMetadata: MediaMetadata?) {
        // Updates arriving after detach are dropped, so no view is touched once the window is
        // gone.
        if (!isAttachedToWindow) return
        val musicInfoModel = MusicInfoModel()
        // 3 == PlaybackState.STATE_PLAYING
        val isPlaying = mediaController?.playbackState?.state == 3
        musicInfoModel.play = isPlaying
        musicInfoModel.pkgName = mediaController?.packageName
        musicInfoModel.title = mediaMetadata?.getString("android.media.metadata.TITLE")
        
        // A null TITLE falls back to DISPLAY_TITLE; if both are null the title stays null, and
        // that still counts as a change from a non-null title.
        if (musicInfoModel.title == null) {
            musicInfoModel.title = mediaMetadata?.getString("android.media.metadata.DISPLAY_TITLE")
        }
        musicInfoModel.albumImg = mediaMetadata?.getBitmap("android.media.metadata.ALBUM_ART")
        
        // Only counts art appearing where there was none; switching from one bitmap to another
        // with the same title and state does not trigger an update.
        val isArtChanged = lastMusicInfo.albumImg == null && musicInfoModel.albumImg != null
        // With no change detected, lastMusicInfo keeps its old position and the UI is not touched.
        // Artist lookup takes the first non-null value from ARTIST, ALBUM_ARTIST, AUTHOR,
        // DISPLAY_SUBTITLE, WRITER, then COMPOSER.
        if (lastMusicInfo.title != musicInfoModel.title || lastMusicInfo.play != musicInfoModel.play || isArtChanged) {
            musicInfoModel.singer = mediaMetadata?.getString("android.media.metadata.ARTIST")
            if (musicInfoModel.singer == null) {
                musicInfoModel.singer = mediaMetadata?.getString("android.media.metadata.ALBUM_ARTIST")
            }
            if (musicInfoModel.singer == null) {
                musicInfoModel.singer = mediaMetadata?.getString("android.media.metadata.AUTHOR")
            }
            if (musicInfoModel.singer == null) {
                musicInfoModel.singer = mediaMetadata?.getString("android.media.metadata.DISPLAY_SUBTITLE")
            }
            if (musicInfoModel.singer == null) {
                musicInfoModel.singer = mediaMetadata?.getString("android.media.metadata.WRITER")
            }
            if (musicInfoModel.singer == null) {
                musicInfoModel.singer = mediaMetadata?.getString("android.media.metadata.COMPOSER")
            }

            musicInfoModel.duration = mediaMetadata?.getLong("android.media.metadata.DURATION") ?: 0L
            // The position is a snapshot taken at update time and is not advanced here.
            musicInfoModel.position = mediaController?.playbackState?.position ?: 0L
            lastMusicInfo = musicInfoModel
            
            (viewHolder.controllerView as HomeCenterControllerView).updateMusicInfo(musicInfoModel)
            
            // The panel always stores the new model but redraws only while visible; onDetailsShown
            // redraws it when it next opens.
            musicDetails?.let {
                it.musicInfo = musicInfoModel
                if (it.visibility == View.VISIBLE) {
                    it.refreshDisplay()
                }
            }
        }
    }

    override fun closeDetails() {
        // If several panels are visible, brightness wins, then volume, music and network. The
        // target tile below uses the same order so the panel and tile always match.
        val activeView = when {
            brightnessDetails?.visibility == View.VISIBLE -> brightnessDetails!!
            volumeDetails?.visibility == View.VISIBLE -> volumeDetails!!
            musicDetails?.visibility == View.VISIBLE -> musicDetails!!
            networkDetails?.visibility == View.VISIBLE -> networkDetails!!
            else -> null
        }

        val targetPoint = when {
            brightnessDetails?.visibility == View.VISIBLE -> (viewHolder.controllerView as HomeCenterControllerView).getItemCenter(HomeCenterControllerType.BRIGHTNESS)
            volumeDetails?.visibility == View.VISIBLE -> (viewHolder.controllerView as HomeCenterControllerView).getItemCenter(HomeCenterControllerType.VOLUME)
            musicDetails?.visibility == View.VISIBLE -> (viewHolder.controllerView as HomeCenterControllerView).getItemCenter(HomeCenterControllerType.MUSIC)
            networkDetails?.visibility == View.VISIBLE -> (viewHolder.controllerView as HomeCenterControllerView).getItemCenter(HomeCenterControllerType.NETWORK_GROUP)
            else -> null
        }

        // Stops the pending music runnable before the music panel closes, so it does not fire
        // against a hidden panel.
        if (musicDetails?.visibility == View.VISIBLE) {
            uiHandler.removeCallbacks(hideMusicRunnable)
        }

        if (activeView != null) {
            // The tile center in screen coordinates minus the panel's screen origin gives the
            // pivot in panel-local coordinates. A tile at (300, 800) and a panel at (40, 200) give
            // pivot (260, 600), so the panel collapses onto the tile.
            targetPoint?.let {
                val loc = IntArray(2)
                activeView.getLocationOnScreen(loc)
                activeView.pivotX = it.x - loc[0]
                activeView.pivotY = it.y - loc[1]
            }
            // A 200 ms scale to zero, with the follow-up work left to the end action.
            activeView.animate()
                .scaleX(0f)
                .scaleY(0f)
                .setDuration(200L)
                .withEndAction(AnimationEndAction(19, activeView, this))
                .start()
        } else {
            (viewHolder.controllerView as HomeCenterControllerView).setVisibility(View.VISIBLE)
            if (showGuideAfterClose) {
                showGuideAfterClose = false
                showGuideIfNeeded()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Re-adds an overlay that is marked shown, removing it first; a failure here is logged and
        // attach continues.
        if (OverlayManager.overlayShown && OverlayManager.overlayView != null) {
            try {
                OverlayManager.removeOverlay()
                OverlayManager.addOverlay(context)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Posting defers setup until after attach completes. If detach comes first,
        // mainHandler.removeCallbacksAndMessages drops the task before it runs.
        mainHandler.post(ControllerSetupTask(this, 1))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels any running close animation so its end action does not run after detach.
        brightnessDetails?.animate()?.cancel()
        volumeDetails?.animate()?.cancel()
        musicDetails?.animate()?.cancel()
        networkDetails?.animate()?.cancel()

        // unregisterReceiver throws when the receiver is not registered; that is ignored, and the
        // field is cleared either way.
        clickReceiver?.let {
            try {
                context.unregisterReceiver(it)
            } catch (e: Exception) { }
            clickReceiver = null
        }

        // Clears Glide's memory cache only when visibleCountProvider reports zero or fewer.
        if (SettingsLauncher.visibleCountProvider() <= 0) {
            Glide.get(context).clearMemory()
        }

        // Drops every pending runnable on uiHandler and toastHandler, including the music runnable
        // and a scheduled toast hide.
        uiHandler.removeCallbacksAndMessages(null)
        lastMusicInfo.cleared()
        toastHandler.removeCallbacksAndMessages(null)
        if (animatorSet != null) {
            animatorSet!!.cancel()
        }
        animatorSet = null
        mainHandler.removeCallbacksAndMessages(null)

        // Media teardown happens whenever listening, even if notification listener access was
        // revoked while attached.
        if (listening) {
            mediaController?.unregisterCallback(mediaCallback)
            // After this, onMusicSeek and updateMusicInfo find no controller until
            // registerSessionListener runs again.
            mediaController = null
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mediaButtonReceiver)
            LocalBroadcastManager.getInstance(context).unregisterReceiver(clickMusicController)
            try {
                context.unregisterReceiver(sessionChangeReceiver)
            } catch (e: Exception) { }
            sessionManager?.removeOnActiveSessionsChangedListener(sessionListener)
        }
    }

    fun registerSessionListener() {
        // A no-op unless listening is set, which keeps registration symmetric with the gated
        // teardown on detach.
        if (!listening) return
        val mediaSessionManager = context.getSystemService("media_session") as MediaSessionManager
        sessionManager = mediaSessionManager

        // getActiveSessions needs notification listener access for notificationComponent and
        // throws SecurityException without it; nothing here catches that.
        val activeSessions = mediaSessionManager.getActiveSessions(notificationComponent)
        mediaController = findActiveController(activeSessions)
        
        // With no sessions the controller stays null and no callback is registered.
        if (mediaController != null) {
            mediaController?.registerCallback(mediaCallback)
            // Pulls the current metadata at once so the grid does not wait for the first callback.
            updateMetadataSafely(mediaController?.metadata)
        }
    }

    fun showToast(message: String) {
        // Cancels the previous hide and animation so a new message gets its full display time.
        if (pendingToastRunnable != null) {
            toastHandler.removeCallbacks(pendingToastRunnable!!)
        }
        if (animatorSet != null) {
            animatorSet!!.cancel()
        }

        // A ViewStub can inflate only once, so the result is cached and themed a single time.
        if (toastView == null) {
            val viewStub = viewHolder.toastStub as ViewStub
            toastView = viewStub.inflate() as TextView
            
            applyTypeface(toastView)
            toastView?.let {
                val iconRes = ThemeConfig.current.warnImageId
                // An icon id of 0 means no icon. Bounds are set by hand because
                // setCompoundDrawables uses the drawable's bounds as given.
                if (iconRes != 0) {
                    val drawable = ContextCompat.getDrawable(it.context, iconRes)
                    if (drawable != null) {
                        val size = DimensionUtils.applyDimension(it.context, 1, 20).toInt()
                        drawable.setBounds(0, 0, size, size)
                        it.setCompoundDrawables(drawable, null, null, null)
                    }
                }
                val textColor = ThemeConfig.current.textNormalColor
                // A theme text color of 0 falls back to a fixed color.
                it.setTextColor(if (textColor != 0) textColor else -16777216)
            }
        }

        val tv = toastView!!
        tv.text = message
        tv.visibility = View.VISIBLE
        // Starts 250 px above its resting place and slides in over 400 ms; overshoot tension 2.0
        // carries it slightly past 0 before settling.
        tv.translationY = -250.0f

        val slideDown = ObjectAnimator.ofFloat(tv, "translationY", -250.0f, 0.0f).apply {
            duration = 400L
            interpolator = OvershootInterpolator(2.0f)
        }
        slideDown.start()

        // The hide fires 1000 ms after the slide starts, which is 600 ms after the slide ends.
        val hideAction = AnimationEndAction(17, tv, this)
        pendingToastRunnable = hideAction
        toastHandler.postDelayed(hideAction, 1000L)
    }

    fun showGuideIfNeeded() {
        // Once the completion flag is stored, the guide is never shown again.
        val hasCompletedGuide = CenterControllerKey.INSTANCE.getBoolean(context, "PREF_KEY_GUIDE_EDIT_COMPLETED")
        if (hasCompletedGuide) return

        if (guideOverlay == null) {
            val viewStub = viewHolder.guideStub as ViewStub
            // as? yields null if the stub inflates something else, and every later ?. call then
            // does nothing.
            guideOverlay = viewStub.inflate() as? GuideOverlayView
            applyTypeface(guideOverlay)
        }
        // Listeners are reattached on every call and the guide restarts from step 0, even if it
        // was left mid-way.
        guideOverlay?.setOnGuideCompleteListener(GuideStepAction(this, 0))
        guideOverlay?.setOnStep2DeleteClickListener(GuideStepAction(this, 1))
        guideOverlay?.let {
            it.visibility = View.VISIBLE
            it.showStep(0)
        }
    }
}

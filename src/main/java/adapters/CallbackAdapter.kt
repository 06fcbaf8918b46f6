package adapters

import actions.Action
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import audio.StreamMetadata
import bridge.MessageChannel
import com.applovin.shadow.okhttp3.Call
import com.applovin.shadow.okhttp3.EventListener
import com.applovin.shadow.okhttp3.internal.Util
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.r_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.e_2
import com.singular.sdk.SingularLinkHandler
import com.singular.sdk.SingularLinkParams
import com.smaato.sdk.core.util.fi.BiFunction
import com.smaato.sdk.video.vast.tracking.macro.MacroInjector
import com.prisanex.app.activity.AdmActivity
import com.prisanex.app.activity.BaseMyActivity
import com.prisanex.app.activity.DeeplinkActivity
import com.prisanex.app.activity.MainActivity
import com.prisanex.app.activity.SettingsActivity
import com.prisanex.app.activity.WallpaperListActivity
import com.prisanex.app.R
import com.prisanex.app.fragment.AiFragment
import com.prisanex.app.fragment.ControlFragment
import com.prisanex.app.fragment.WallpaperFragment
import com.google.android.material.navigation.NavigationBarView
import content.ContentInfoBuilder
import content.ContentReceiving
import content.LegacyContentInfoBuilder
import debug.DebugFlags
import deeplink.JumpTargets
import handlers.ResultHandler
import java.io.IOException
import java.util.concurrent.ScheduledFuture
import lookup.SampleLookup
import mapping.Mapper
import messaging.PendingRequest
import messaging.WakefulIntents
import net.pubnative.lite.sdk.DeviceInfo
import net.pubnative.lite.sdk.HyBid
import net.pubnative.lite.sdk.TopicManager
import net.pubnative.lite.sdk.api.RequestManager
import net.pubnative.lite.sdk.contentinfo.AdFeedbackActivity
import net.pubnative.lite.sdk.contentinfo.AdFeedbackView
import net.pubnative.lite.sdk.db.OnDatabaseResetListener
import net.pubnative.lite.sdk.models.AdRequest
import net.pubnative.lite.sdk.models.AdRequestFactory
import net.pubnative.lite.sdk.models.Topic
import net.pubnative.lite.sdk.mraid.MRAIDView
import net.pubnative.lite.sdk.provider.TopicProvider
import net.pubnative.lite.sdk.utils.HyBidAdvertisingId
import net.pubnative.lite.sdk.utils.browser.BrowserActivity
import numeric.Ranges
import rpc.TokenRpc
import sessionlog.EventGDTLogger
import sessions.SessionEvent
import sessions.SessionEvents
import storage.StoredValue
import storage.ValueStore
import sync.SyncResponse
import sync.SyncResult
import tabs.Tab
import tabs.TabConfigurer
import transform.Transform
import ui.Toasts
import widget.ContentReceiverView

/**
 * One adapter serves many callback interfaces. Each method casts target to the type it needs and
 * throws ClassCastException if another type was passed in, and kind picks the branch where a
 * method has several.
 */
class CallbackAdapter(
    val target: Any,
    val kind: Int,
) : Continuation<Any?, Any?>, BiFunction<Any?, Any?, Any?>, TabConfigurer, BrowserActivity.WebViewCloseListener, MRAIDView.OnExpandCreativeFailListener, TopicProvider.Callback, AdRequestFactory.Callback, HyBidAdvertisingId.Listener, OnDatabaseResetListener, SampleLookup, Action, OnCompleteListener<Any?>, SingularLinkHandler, Mapper, EventListener.Factory, ResultHandler, Transform, SuccessContinuation<Any?, Any?>, NavigationBarView.OnItemSelectedListener {

    // Maps a time in microseconds to a sample index within the stream.
    override fun sampleIndexAt(timeUs: Long): Long {
        val metadata = target as StreamMetadata
        // Multiplying before dividing keeps sub-second precision. For example, 2,500,000 µs at
        // 44,100 Hz gives sample 110,250. Negative times clamp to 0, and times past the end clamp
        // to the last sample.
        return Ranges.constrain(timeUs * metadata.sampleRate / 1000000L, 0L, metadata.totalSamples - 1L)
    }

    override fun apply(argument: Any?, argument0: Any?): Any? {
        val track_type_map = argument as Map.Entry<*, *>
        val template = argument0 as String?
        return com.smaato.sdk.video.vast.tracking.macro.MacroInjector.a(
            this.target as MacroInjector,
            track_type_map,
            template
        )
    }

    fun commitContent(inputContentInfo: r_2, flags: Int, opts: Bundle?): Boolean {
        val sdkInt = Build.VERSION.SDK_INT
        var extras = opts
        // Flag 1: grant read URI permission to the receiver.
        if (sdkInt >= 25 && (flags and 1) != 0) {
            // If the permission request throws, nothing is delivered and false is returned.
            try {
                (inputContentInfo.a as InputContentDelegate).requestPermission()
            } catch (ex: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", ex)
                return false
            }
            val contentInfo = (inputContentInfo.a as InputContentDelegate).getInputContentInfo() as Parcelable?
            val bundle = if (extras == null) Bundle() else Bundle(extras)
            // Below API 25 the content info is not added to the extras.
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo)
            extras = bundle
        }
        val inputContentInfo2 = inputContentInfo.a as InputContentDelegate
        val clipData = ClipData(inputContentInfo2.getDescription(), ClipData.Item(inputContentInfo2.getContentUri()))
        val builder2: ContentInfoBuilder
        // Source 2: content comes from the input method.
        if (sdkInt >= 31) {
            // From API 31 the builder takes clip and source in its constructor; older levels set
            // the fields on the legacy builder.
            builder2 = e_2(clipData, 2)
        } else {
            val legacyBuilder = LegacyContentInfoBuilder()
            builder2 = legacyBuilder
            legacyBuilder.clip = clipData
            legacyBuilder.source = 2
        }
        builder2.setLinkUri(inputContentInfo2.getLinkUri())
        builder2.setExtras(extras)
        // True only when performReceive returns null; any non-null result reports false.
        if (ContentReceiving.performReceive(this.target as ContentReceiverView, builder2.build()) == null) {
            return true
        }
        return false
    }

    override fun create(call: Call): EventListener {
        return Util.a(this.target as EventListener, call)
    }

    override fun execute(argument: Any?) {
        val token = argument as String?
        val channel = this.target as MessageChannel
        channel.listener.onMessage(channel, token)
    }

    override fun configureTab(tab: Tab, position: Int) {
        // Kind 17 takes titles from the activity's page state; every other kind reads category
        // names from the list activity's pager adapter.
        when (kind) {
            17 -> {
                val activity = target as BaseMyActivity
                val layoutInflater = LayoutInflater.from(activity)
                // attachToRoot is false because the tab attaches the view once it is set as
                // customView.
                val itemView = layoutInflater.inflate(2131558977, tab.parent, false)
                tab.customView = itemView
                // Refreshes the tab view after the custom layout is swapped in.
                tab.view?.update()
                val text = itemView.findViewById<TextView>(2131363510)
                // Both text views get the same title.
                text.setText(activity.pageState().titles[position] as String)
                val text2 = itemView.findViewById<TextView>(2131363513)
                text2.setText(activity.pageState().titles[position] as String)
                return
            }

            else -> {
                val activity = target as WallpaperListActivity
                val layoutInflater = LayoutInflater.from(activity)
                val itemView = layoutInflater.inflate(2131558976, tab.parent, false)
                tab.customView = itemView
                tab.view?.update()
                val text = itemView.findViewById<TextView>(2131363510)
                text.setText(activity.pagerAdapter.getCategoryName(position))
                val text2 = itemView.findViewById<TextView>(2131363513)
                text2.setText(activity.pagerAdapter.getCategoryName(position))
                return
            }
        }
    }

    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            // Kind 11 completes the wakeful intent, 12 resolves the pending request with null, and
            // 13 cancels the future without interrupting it if running.
            11 -> WakefulIntents.complete(target as Intent)
            12 -> (target as PendingRequest).completion.trySetResult(null)
            13 -> {
                val cancel = (target as ScheduledFuture<*>)
                cancel.cancel(false)
            }

            // Kind 16 copies the token and shows a toast for both outcomes; the else branch copies
            // silently.
            16 -> {
                val context: Context = target as AdmActivity
                if (!task.isSuccessful()) {
                    val exception = task.getException()
                    Toasts.make(context, "Copy failed " + exception).show()
                    Log.w("FirebaseMessaging", "Fetching FCM registration token failed", exception)
                } else {
                    val token = task.getResult() as String?
                    Log.d("FirebaseMessaging", "Token received")
                    val manager: ClipboardManager?
                    manager = context.getSystemService("clipboard") as ClipboardManager?
                    val text = ClipData.newPlainText("", token)
                    // If the clipboard service is unavailable, the copy is skipped with no
                    // message.
                    manager?.setPrimaryClip(text)
                    Toasts.make(context, "Copied").show()
                }
            }

            else -> {
                if (!task.isSuccessful()) {
                    val exception = task.getException()
                    Log.w("FirebaseMessaging", "Fetching FCM registration token failed", exception)
                } else {
                    val token = task.getResult() as String?
                    Log.d("FirebaseMessaging", "Token received")
                    val context = target as SettingsActivity
                    val manager: ClipboardManager?
                    manager = context.getSystemService("clipboard") as ClipboardManager?
                    val text = ClipData.newPlainText("", token)
                    manager?.setPrimaryClip(text)
                }
            }
        }
    }

    override fun onDatabaseReset() {
        HyBid.b(this.target as Application)
    }

    override fun onExpandFailed() {
        // Kind 5 goes to the feedback activity; any other kind goes to the feedback view.
        if (this.kind != 5) AdFeedbackView.a(this.target as AdFeedbackView)
        else AdFeedbackActivity.a(this.target as AdFeedbackActivity)
    }

    override fun onHyBidAdvertisingIdFinish(argument: String?, argument0: Boolean?) {
        DeviceInfo.a(this.target as DeviceInfo, argument, argument0)
    }

    override fun onRequestCreated(request: AdRequest?) {
        RequestManager.a(this.target as RequestManager, request)
    }

    override fun onResolved(params: SingularLinkParams) {
        val deeplink: String = params.getDeeplink()
        val passthrough: String? = params.getPassthrough()
        val isDeferred: Boolean = params.isDeferred()
        val sdeeplink = StringBuilder()
        sdeeplink.append("initSingular deeplink=").append(deeplink)
        sdeeplink.append(" passthrough=")
        sdeeplink.append(passthrough)
        sdeeplink.append(" isDeferred=")
        sdeeplink.append(isDeferred)
        val append0 = sdeeplink.toString()
        // The message is always built, but it is logged only when debug logging is on.
        if (DebugFlags.enabled) {
            Log.d("DeeplinkActivity", append0)
        }
        // An empty deeplink does nothing and leaves this activity open.
        if (deeplink.length > 0) {
            val uri = Uri.parse(deeplink)
            val activity = this.target as DeeplinkActivity
            val intent = Intent(activity, MainActivity::class.java)
            val jumpTargetData = JumpTargets.fromUri(uri)
            // MainActivity still starts when the URI yields no jump target, just with nothing
            // attached.
            if (jumpTargetData != null) {
                JumpTargets.attach(intent, jumpTargetData)
            }
            activity.startActivity(intent)
            // Finishing keeps the deeplink activity off the back stack.
            activity.finish()
        }
    }

    /**
     * Kind 20: MainActivity's bottom navigation. The selected tab's fragment is created once into
     * the content frame and shown, the others are hidden, and the tab views show their selected
     * state (bold title, indicator, playing icon).
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val activity = this.target as MainActivity
        val itemId = item.itemId
        if (activity.lastSelectedItemId == itemId) return true
        val fragmentManager = activity.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        for (menuItem in activity.menuItems) {
            val tag = "main_tab_" + menuItem.itemId
            val fragment = fragmentManager.findFragmentByTag(tag)
            if (menuItem.itemId == itemId) {
                if (fragment == null) {
                    val created = when (itemId) {
                        R.id.nav_control -> ControlFragment()
                        R.id.nav_ai -> AiFragment()
                        else -> WallpaperFragment()
                    }
                    transaction.add(R.id.top_container, created, tag)
                } else {
                    transaction.show(fragment)
                }
            } else if (fragment != null) {
                transaction.hide(fragment)
            }
        }
        transaction.commitNow()
        for (tab in activity.tabItemViews) {
            val selected = tab.menuId == itemId
            tab.selectTitle.visibility = if (selected) View.VISIBLE else View.GONE
            tab.unselectTitle.visibility = if (selected) View.GONE else View.VISIBLE
            tab.background.visibility = if (selected) View.VISIBLE else View.INVISIBLE
            if (selected) tab.icon.play() else tab.icon.stop()
        }
        activity.lastSelectedItemId = itemId
        return true
    }

    override fun onResult(argument: List<Topic>?) {
        TopicManager.a(this.target as TopicManager, argument)
    }

    override fun onWebViewCloseRequested() {
        BrowserActivity.b(this.target as BrowserActivity)
    }

    override fun then(task: Task<Any?>): Any? {
        this.target as TokenRpc
        // getResult rethrows an IOException failure as-is; other task failures surface as
        // RuntimeExecutionException.
        val bundle = task.getResult(IOException::class.java) as Bundle?
        if (bundle == null) {
            val iOException = IOException("SERVICE_NOT_AVAILABLE")
            throw iOException
        }
        // Keys are checked in order: registration_id, then unregistered, then error. The first one
        // present wins.
        var registrationId = bundle.getString("registration_id")
        if (registrationId == null) {
            registrationId = bundle.getString("unregistered")
            if (registrationId == null) {
                val errors = bundle.getString("error")
                // An "RST" error maps to INSTANCE_ID_RESET; any other error text becomes the
                // exception message.
                if ("RST" == errors) {
                    val iOException = IOException("INSTANCE_ID_RESET")
                    throw iOException
                } else {
                    if (errors != null) {
                        val iOException2 = IOException(errors)
                        throw iOException2
                    }
                    // With none of the keys present, the bundle and call stack are logged before
                    // SERVICE_NOT_AVAILABLE is thrown.
                    Log.w("FirebaseMessaging", "Unexpected response: " + bundle, Throwable())
                    val iOException3 = IOException("SERVICE_NOT_AVAILABLE")
                    throw iOException3
                }
            }
        }
        return registrationId
    }

    override fun apply(value: Any?): Any? {
        when (kind) {
            // Kind 28 returns the value unchanged; any other kind encodes a session event.
            28 -> {
                val storedValue = value as StoredValue
                // The cast only checks the target type; its result is not used.
                this.target as ValueStore
                return storedValue
            }

            else -> {
                val event = value as SessionEvent
                this.target as EventGDTLogger
                val encoded: String = SessionEvents.SESSION_EVENT_ENCODER.encode(event)
                Log.d("EventGDTLogger", "Session Event: " + encoded)
                // Sends the encoded event as UTF-8 bytes.
                return encoded.toByteArray(Charsets.UTF_8)
            }
        }
    }

    override fun then(argument: Any?): Task<Any?> {
        argument as SyncResponse
        // The response is only type-checked; the task is always already complete and holds the
        // target.
        return Tasks.forResult<Any?>(this.target as SyncResult)
    }
}

/*
 * Wraps one stored object and exposes it through many callback and helper roles; the constructor
 * that runs fixes both the `tag` and what `value` holds. Each method casts `value` to the type its
 * role expects, so a method called on an instance built for another role fails with a
 * ClassCastException. The roles include a content provider client, a ContentInfo wrapper, a file
 * channel, a notification bundle read with `gcm.n.`/`gcm.notification.` key fallback, an init
 * retry scheduler with doubling delay, a registration response parser, and ad, menu, pager and
 * editor callbacks.
 */
package app.messaging

import ads.AdLoadListener
import ads.AdRequest
import analytics.Analytics
import cache.AdCache
import app.control.DialogCallback
import history.HistoryAdapter
import loading.AdLoadTask
import model.LoadedAd
import app.wallpaper.ui.SearchFragment
import app.widget.TextCallback
import E3.n_2
import F6.p_2
import app.media3.x_2
import i1.r_2
import io.bidmachine.AdsType
import io.bidmachine.TrackEventType
import io.bidmachine.protobuf.InitResponse
import io.bidmachine.u0_2
import io.bidmachine.v0_2
import o.l_2
import o.w_2
import y9.F_2

import com.google.ads.mediation.ironsource.IronSourceMediationAdapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.ironsourceads.InitListener
import com.prisanex.app.activity.DiyWallpaperActivity

import android.content.ClipData
import android.content.ContentProviderClient
import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.ContentInfo
import android.view.View

import androidx.viewpager2.widget.ViewPager2

import org.json.JSONArray
import org.json.JSONException

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.MissingFormatArgumentException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class TaggedHolder : e1.a_2, h1.e_2, Continuation<Any?, Any?>, w_2, nd.b_2, AdLoadListener, nf.i_2,
    org.chromium.net.c_2, InitListener, r_2, DialogCallback, TextCallback, td.D_2 {

    // Selects which of the merged roles this instance plays
    val tag: Int
    /**
     * Holds the role's backing object, and its type must match what the methods for that `tag`
     * cast it to.
     */
    var value: Any?

    constructor(f1: Any?, int: Int) {
        this.tag = int
        this.value = f1
    }

    constructor(defaultFactory: Tg.a_2) {
        this.tag = 13
        value = defaultFactory
    }

    constructor(bundle: Bundle) {
        this.tag = 14
        // The bundle is copied, so later changes to the caller's bundle do not show up in the
        // lookups below.
        this.value = Bundle(bundle)
    }

    constructor(int: Int) {
        this.tag = int
        // Tag 5 stores nothing and tag 21 stores the result of a call on the main looper; any
        // other tag gets an empty CopyOnWriteArrayList.
        this.value = when (int) {
            5 -> null
            21 -> a.a_2.j(Looper.getMainLooper())
            else -> CopyOnWriteArrayList<Any>()
        }
    }

    constructor(context: Context, uri: Uri) {
        this.tag = 0
        // Acquiring an unstable client returns null when no provider matches `uri`, which is why
        // `a` and `close` accept a null client.
        this.value = context.contentResolver.acquireUnstableContentProviderClient(uri)
    }

    constructor(info: ContentInfo) {
        this.tag = 2
        this.value = info
    }

    companion object {
        @JvmStatic
        fun hasNotificationFlag(bundle: Bundle): Boolean {
            // The flag counts as set when either the short `gcm.n.e` key or the long
            // `gcm.notification.e` key holds exactly "1".
            return "1" == bundle.getString("gcm.n.e") || "1" == bundle.getString(
                "gcm.n.e".replace("gcm.n.", "gcm.notification.")
            )
        }

        @JvmStatic
        fun stripGcmPrefix(string: String): String {
            return if (string.startsWith("gcm.n.")) {
                // Removes the six characters of "gcm.n.", so "gcm.n.title" becomes "title", and
                // any other string is returned unchanged.
                string.substring(6)
            } else string
        }

    }


    override fun B(menu: l_2): Boolean {
        // Acts only when the menu is its own root, so submenus are ignored, and it reports true in
        // every case.
        if (menu === menu.k()) {
            val delegate = value as x_2
            if (delegate.F) {
                val callback = delegate.l.callback
                if (callback != null && !delegate.Q) {
                    callback.onMenuOpened(108, menu)
                }
            }
        }
        return true
    }

    public override fun a(uri: Uri, projection: Array<String?>?, selectionArgs: Array<String?>?): Cursor? {
        // Returns null with no query when the provider client could not be acquired.
        val providerClient = value as ContentProviderClient? ?: return null
        return try {
            // The selection is fixed, so `selectionArgs` has to supply the single value bound to
            // "query = ?".
            providerClient.query(uri, projection, "query = ?", selectionArgs, null, null)
        } catch (e: RemoteException) {
            Log.w("FontsProvider", "Unable to query the content provider", e)
            null
        }
    }

    @Throws(FileNotFoundException::class)
    public override fun b(): FileChannel {
        return FileInputStream(value as File).channel
    }

    public override fun c(): ContentInfo {
        return value as ContentInfo
    }

    public override fun close() {
        val providerClient = value as ContentProviderClient?
        providerClient?.release()
    }

    public override fun d(): ClipData {
        return (value as ContentInfo).clip
    }

    override fun e(menu: l_2, z: Boolean) {
        var target = menu
        val root = target.k()
        var isSubMenu = false
        // A submenu is resolved to its root, because the panels are matched against the root menu
        // and not the submenu.
        if (root !== target) {
            isSubMenu = true
        }
        if (isSubMenu) {
            target = root
        }
        val delegate = value as x_2
        val panels = delegate.L
        val length = panels?.size ?: 0
        var panel: i.w_2? = null
        // A linear search takes the first non-null panel whose `h` is the target menu, and a null
        // `L` is treated as zero panels.
        for (i in 0 until length) {
            val candidate = panels!![i]
            if (candidate != null && candidate.h === target) {
                panel = candidate
                break
            }
        }
        if (panel != null) {
            // For a submenu, `q` runs on the found panel before `s` is called with true, and the
            // caller's `z` is ignored; otherwise `z` is passed straight to `s`.
            if (isSubMenu) {
                delegate.q(panel.a, panel, root)
                delegate.s(panel, true)
            } else {
                delegate.s(panel, z)
            }
        }
    }

    public override fun f(): Int {
        return (value as ContentInfo).flags
    }

    fun getBooleanParam(key: String): Boolean {
        val param = getParam(key)
        // Accepts "1" or any casing of "true"; a missing key gives null, which parseBoolean reads
        // as false.
        return "1" == param || java.lang.Boolean.parseBoolean(param)
    }

    public override fun getSource(): Int {
        return (value as ContentInfo).source
    }

    fun getIntParam(key: String): Int? {
        val param = getParam(key)
        // A missing or empty value returns null with no warning, while text such as "12a" logs a
        // warning and also returns null.
        if (!TextUtils.isEmpty(param)) {
            try {
                return Integer.parseInt(param)
            } catch (e: NumberFormatException) {
                Log.w(
                    "NotificationParams", "Couldn't parse value of " + stripGcmPrefix(
                        key
                    ) + "(" + param + ") into an int"
                )
            }
        }
        return null
    }

    override fun j(result: Any?) {
        val error = result as Vf.a_2
        val manager = (value as u0_2).a_5
        var delay = 0L
        // The retry delay is computed only when `manager.f` is empty; otherwise `delay` stays 0
        // and the retry is posted at once.
        if (manager.f.isEmpty()) {
            // Retry delay doubles on each failure, capped at the maximum
            val current = manager.h
            // With a current delay of 4000 and a maximum of 6000, doubling gives 8000, which is
            // clamped to 6000, while a non-positive delay restarts at `v0_2.i`.
            if (current <= 0L) {
                manager.h = v0_2.i
            } else {
                val doubled = current * 2L
                manager.h = doubled
                val max = v0_2.j
                if (doubled >= max) {
                    manager.h = max
                }
            }
            delay = manager.h
            nd.a_2.a(M6.f_2(delay))
            manager.g?.j(error)
        }
        // The retry is posted on every failure, and `onSuccess` removes it by the same runnable.
        nd.j.b.postDelayed(manager.d, delay)
        manager.c.eventFinish(TrackEventType.InitLoading, null as AdsType?, null as If.a_2?, error)
    }

    fun getJsonArrayParam(key: String): JSONArray? {
        val param = getParam(key)
        if (!TextUtils.isEmpty(param)) {
            try {
                return JSONArray(param)
            } catch (e: JSONException) {
                Log.w("NotificationParams", "Malformed JSON for key " + stripGcmPrefix(key) + ": " + param + ", falling back to default")
            }
        }
        return null
    }

    fun getLocalizedParam(resources: Resources?, packageName: String?, key: String): String? {
        val param = getParam(key)
        // A literal value takes precedence, and the localized lookup runs only when it is missing
        // or empty.
        if (!TextUtils.isEmpty(param)) {
            return param
        }
        val resourceName = getParam("${key}_loc_key")
        if (TextUtils.isEmpty(resourceName)) {
            return null
        }
        // `resources` may be null only when one of the earlier returns is taken, because this line
        // throws if it is null once a `_loc_key` is present.
        val identifier = resources!!.getIdentifier(resourceName, "string", packageName)
        if (identifier == 0) {
            Log.w("NotificationParams", stripGcmPrefix("${key}_loc_key") + " resource not found: " + key + " Default value will be used.")
            return null
        }
        val arrayParam: JSONArray? = getJsonArrayParam(key + "_loc_args")
        var length = 0
        // Each JSON element becomes a string through optString, so `_loc_args` of [5] yields the
        // argument "5".
        val strArr: Array<String?>? = if (arrayParam == null) null else {
             length = arrayParam.length()
             Array<String?>(length) { i -> arrayParam.optString(i) }
        }
        return if (strArr == null) resources.getString(identifier) else {
            try {
                resources.getString(identifier, *strArr)
            } catch (e: MissingFormatArgumentException) {
                Log.w("NotificationParams", "Missing format argument for " + stripGcmPrefix(key) + ": " + strArr.contentToString() + " Default value will be used.", e)
                null
            }
        }
    }


    fun getParam(key: String): String? {
        var name = key
        val bundle = value as Bundle
        // Falls back to the long key only when the short one is absent and the long one exists;
        // otherwise the original key is read, which may give null.
        if (!bundle.containsKey(name) && name.startsWith("gcm.n.")) {
            val replace = name.replace("gcm.n.", "gcm.notification.")
            if (bundle.containsKey(replace)) {
                name = replace
            }
        }
        return bundle.getString(name)
    }



    fun sendSessionEvent(event: F_2) {
        // The stored provider is resolved on each call, and the event is sent as JSON through the
        // transport named "FIREBASE_APPQUALITY_SESSION".
        val transportFactory = (value as j9.b_2<*>).get() as C6.f_2
        val encoding = C6.c_2("json")
        val transformer = m1.c_2(this, 29)
        (transportFactory as p_2).a("FIREBASE_APPQUALITY_SESSION", encoding, transformer)
            .v(C6.a_2(event, C6.d_2.DEFAULT, null), A2.a_2(19))
    }

    override fun onAdLoaded() {
        val task = value as AdLoadTask
        ((task.cache as AdCache).loadedAds as ConcurrentHashMap<Any?, Any?>)
            .put((task.request as AdRequest).key, task.ad as LoadedAd)
    }

    override fun onCloseClick() {
        val activity = value as DiyWallpaperActivity
        val adLoader = activity.interstitialProvider
        // When an interstitial provider exists it is shown and the editor is not closed here;
        // without one the editor closes directly.
        if (adLoader != null) {
            adLoader.show()
        } else {
            activity.closeEditor(true)
        }
    }

    override fun onInitFailed(brief: IronSourceError?) {
        (value as InitializationCompleteCallback).onInitializationFailed(brief!!.errorMessage)
    }

    override fun onInitSuccess() {
        // The adapter's shared flag is set before the callback runs, so it already reads true
        // inside the callback.
        IronSourceMediationAdapter.a.set(true)
        (value as InitializationCompleteCallback).onInitializationSucceeded()
    }

    override fun onSuccess(result: Any?) {
        val response = result as InitResponse
        val manager = (value as u0_2).a_5
        // Resetting the delay to 0 makes the next failure start again from the base delay instead
        // of continuing to double.
        manager.h = 0L
        nd.j.b.removeCallbacks(manager.d)
        manager.g?.onSuccess(response)
        manager.c.eventFinish(TrackEventType.InitLoading, null as AdsType?, null as If.a_2?, null as Vf.a_2?)
    }

    override fun p(view: View): Boolean {
        // The target page is one before the current item of the clicked view, and it is applied to
        // the pager stored in `value` only when that pager's `r` is true.
        val currentItem = (view as ViewPager2).currentItem - 1
        val viewPager = (value as n_2).d as ViewPager2
        if (viewPager.r) {
            viewPager.d(currentItem, true)
        }
        return true
    }


    override fun onConfirmClick() {
        (value as DiyWallpaperActivity).finishEditor(true, true)
    }

    fun copyUserBundle(): Bundle? {
        val source = value as Bundle
        val bundle = Bundle(source)
        // Iterates over the source's keys while removing from the copy, so the set being iterated
        // is never modified; only keys starting with "google.c.a." and the key "from" remain.
        for (key in source.keySet()) {
            if (!key.startsWith("google.c.a.") && key != "from") {
                bundle.remove(key)
            }
        }
        return bundle
    }

    override fun then(task: Task<Any?>): Any? {
        // getResult rethrows an IOException from the task, and a null bundle is reported as
        // SERVICE_NOT_AVAILABLE.
        val result = task.getResult(IOException::class.java) as Bundle?
            ?: throw IOException("SERVICE_NOT_AVAILABLE")
        // Checks in this order: a registration id, then "unregistered", then "error", and the
        // first non-null string is returned.
        var string = result.getString("registration_id")
        if (string != null) {
            return string
        }
        string = result.getString("unregistered")
        if (string != null) {
            return string
        }
        val error = result.getString("error")
        // The error "RST" becomes INSTANCE_ID_RESET, any other error text is thrown as given, and
        // a bundle without any of these keys is logged with a stack trace.
        if ("RST" == error) {
            throw IOException("INSTANCE_ID_RESET")
        } else if (error != null) {
            throw IOException(error)
        } else {
            val valueOf = result.toString()
            Log.w(
                "FirebaseInstanceId",
                "Unexpected response: " + valueOf,
                Throwable()
            )
            throw IOException("SERVICE_NOT_AVAILABLE")
        }
    }

    public override fun toString(): String {
        // Only the ContentInfo role (tag 2) gets a custom text, and every other tag uses the
        // default object string.
        return if (tag != 2) {
            super.toString()
        } else {
            "ContentInfoCompat{" + (value as ContentInfo) + "}"
        }
    }


    override fun onText(item: String) {
        val fragment = (value as HistoryAdapter).host.fragment as SearchFragment
        // The query is submitted only while the fragment is attached to an activity, but the
        // history click is logged to analytics either way.
        if (fragment.activity != null) {
            fragment.submitQuery(item)
        }
        val bundle = Bundle()
        bundle.putString("item", item)
        Analytics.logEvent(bundle, "A_SearchA_History_onClick")
    }
}

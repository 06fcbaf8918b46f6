package com.bumptech.glide

import adcache.AdCache
import adevents.AdLoadListener
import adevents.AdSlot
import adformats.RewardedAdHolder
import adsetup.AdsInitializer
import adunits.LoadedAd
import adunits.RewardedAdUnit
import analytics.Analytics
import android.content.ContentProviderClient
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.os.RemoteException
import android.os.SystemClock
import android.util.Base64
import android.util.Log
import android.util.SparseArray
import animation.FloatSpec
import animation.FloatSpecSource
import animation.ScalarFloatSpec
import animation.ValueVector
import assets.AssetReader
import bidding.RequestFailure
import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import compat.ContextDirs
import completion.CompletionListener
import grid.CellSpan
import hover.HoverCallback
import hover.HoverHandler
import images.BitmapCallback
import io.bidmachine.AdRequest
import io.bidmachine.K0_2
import io.bidmachine.z0
import java.io.File
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import jobs.DispatchRunnable
import jobs.FetchTask
import kotlin.coroutines.Continuation
import languages.LanguageItem
import languages.LanguagePickerFragment
import menus.CascadeInfo
import menus.CascadePopup
import menus.MenuEntry
import menus.MenuModel
import prefs.PrefsHelper
import providers.ContentQuery
import remote.PendingRequest
import remote.RequestCall
import remote.ResponseCallback
import remote.ServerResponse
import remote.WallpaperFlagSetter
import app.wallpaper.ui.SearchFragment
import selection.ItemSelectedListener
import signals.StreamSignal
import streams.StreamSubscription
import tags.TagAdapter
import tags.TagClickListener
import tokens.TokenResult

/**
 * One object serves many callback roles. `a` picks the role and `b` holds the object that role
 * works on. Each method casts `b` to the type its own role expects, so calling a method that
 * belongs to another role throws ClassCastException.
 */
class f_2 : ResponseCallback, ContentQuery, CompletionListener, OnUserEarnedRewardListener,
    HoverCallback, K0_2, InstallReferrerStateListener, AdLoadListener, HoverHandler,
    org.chromium.net.c_2, TagClickListener, ItemSelectedListener, BitmapCallback, FloatSpecSource,
    OnCompleteListener<Any?> {
    constructor(uuid: UUID, flags: Int, data: ByteArray) {
        a = 2
        b = uuid
    }

    constructor(context: Context, uri: Uri) {
        a = 4
        b = context.contentResolver.acquireUnstableContentProviderClient(uri)
    }

    constructor(context: Context) {
        a = 18
        val sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", 0)
        b = sharedPreferences
        val file =
            File(ContextDirs.getNoBackupFilesDir(context), "com.google.android.gms.appid-no-backup")
        // The marker file sits in the no-backup directory, which a backup restore does not bring
        // back. So preferences that exist without the marker were restored onto a new install and
        // are cleared.
        if (!file.exists()) {
            try {
                // createNewFile returns false if the file appeared in the meantime. Only the call
                // that creates the marker checks and clears the preferences.
                if (file.createNewFile()) {
                    val isEmpty: Boolean
                    // This locks the same monitor as the @Synchronized e(), so the emptiness check
                    // never overlaps a clear.
                    synchronized(this) {
                        isEmpty = sharedPreferences.all.isEmpty()
                    }
                    if (!isEmpty) {
                        Log.i("FirebaseMessaging", "App restored, clearing state")
                        e()
                    }
                }
            } catch (e: IOException) {
                // Level 3 is Log.DEBUG.
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    Log.d(
                        "FirebaseMessaging",
                        "Error creating file in no backup dir: " + e.message
                    )
                }
            }
        }
    }

    constructor(e: com.smaato.sdk.core.remoteconfig.global.e_2) {
        a = 0
        // The entries are copied into a new HashMap and wrapped read-only, so later changes to the
        // source map do not show here.
        b = Collections.unmodifiableMap(HashMap(e.a))
    }

    constructor(reader: AssetReader, config: com.explorestack.protobuf.adcom.e_2) {
        a = 1
        b = reader
    }

    constructor(target: Any?, type: Int) {
        a = type
        b = target
    }

    constructor() {
        a = 17
    }

    constructor(
        ratio: Float,
        stiffness: Float,
        vector: ValueVector,
    ) {
        a = 26
        // This builds one ScalarFloatSpec per vector element, all with the same ratio and
        // stiffness. get(index) reads from this list.
        b = (0 until vector.size()).map { index ->
            ScalarFloatSpec(ratio, stiffness, vector.valueAt(index))
        }
    }

    constructor(initial: Boolean) {
        a = 23
        b = AtomicBoolean(initial)
    }

    constructor(provider: ((Int) -> CellSpan?)?) {
        a = 24
        b = provider
        SparseArray<Any>()
    }

    @JvmField
    val a: Int

    @JvmField
    var b: Any? = null

    @Suppress("UNCHECKED_CAST")
    override fun a() {
        // Role 5 completes the stream. Every other role resumes the continuation with a null
        // bitmap.
        when (this.a) {
            5 -> (b as StreamSubscription).subscriber.onSignal(
                StreamSignal.OnComplete
            )

            else -> (b as Continuation<Bitmap?>).resumeWith(Result.success(null))
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun a(bitmap: Bitmap) {
        (b as Continuation<Bitmap?>).resumeWith(Result.success(bitmap))
    }

    override fun a(uri: Uri, projection: Array<String>?, selectionArgs: Array<String>?): Cursor? {
        // The client is null when no provider matched the URI. Then no query runs and the result
        // is null.
        val b = this.b as ContentProviderClient? ?: return null
        return try {
            // The selection binds selectionArgs to "query = ?". A RemoteException from the
            // provider is logged and turned into a null cursor.
            b.query(uri, projection, "query = ?", selectionArgs, null, null)
        } catch (e: RemoteException) {
            Log.w("FontsProvider", "Unable to query the content provider", e)
            null
        }
    }

    @Throws(IOException::class)
    override fun b(): FileChannel {
        val b = this.b as ParcelFileDescriptor
        // A statSize of -1 means the descriptor is not a regular file. It is closed before
        // throwing so it is not left open. On success, closing the channel closes the descriptor
        // through AutoCloseInputStream.
        if (b.statSize == -1L) {
            b.close()
            throw IllegalArgumentException("Not a file: " + b)
        } else {
            return ParcelFileDescriptor.AutoCloseInputStream(b).channel
        }
    }

    // Inlines the MRAID script into the ad markup and wraps it in a sandboxed iframe
    @Throws(IOException::class)
    fun c(html: String): String {
        // The viewport and style lines go in front of the ad markup. Only the exact,
        // case-sensitive tag `<script src="mraid.js"></script>` is replaced with the inlined
        // script.
        val reader = this.b as AssetReader
        val mraidJs = reader.read("mraid.js")
        // trimIndent acts on the whole string, so leading whitespace shared by the markup and
        // script lines is stripped as well.
        val bridgeJs = reader.read("mraid-bridge.js")
        val mraApi = ("\n        <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> \n        <style> body { margin:0; padding:0; overflow:hidden; } </style>\n        " + html)
            .replace(
                "<script src=\"mraid.js\"></script>",
                "<script>$mraidJs</script>",
                false
            )
            .trimIndent()
            .toByteArray(Charsets.UTF_8)
        // Flag 1 is Base64.NO_PADDING, so the output has no trailing '=' characters.
        val encoded = Base64.encodeToString(mraApi, 1)
        // The bridge script runs in the outer page. The ad markup loads inside the iframe from the
        // base64 data URI.
        return ("\n            <script>" + bridgeJs + "</script>\n            <iframe id=\"adFrame\"\n                style=\"width:100vw; height:100vh; border:none;\"\n                src=\"data:text/html;base64," + encoded + "\"\n                sandbox=\"allow-scripts allow-same-origin\"\n            >\n            </iframe>\n        ")
            .trimIndent()
    }

    override fun close() {
        val b = this.b as ContentProviderClient?
        if (b != null) {
            b.release()
        }
    }

    override fun d(menu: MenuModel, item: MenuEntry) {
        (b as CascadePopup).handler.removeCallbacksAndMessages(menu)
    }

    @Synchronized
    fun e() {
        (b as SharedPreferences).edit().clear().commit()
    }

    override fun f(call: RequestCall, response: ServerResponse) {
        WallpaperFlagSetter.deliverResponse(b as PendingRequest, response)
    }

    override fun g(response: io.bidmachine.l_2) {
        (b as AdRequest).processApiRequestSuccess(response)
    }

    override fun get(index: Int): FloatSpec {
        return (b as ArrayList<*>)[index] as ScalarFloatSpec
    }

    override fun h(tag: String) {
        // The search only runs while the fragment has an activity. The analytics event is logged
        // either way.
        val b =
            (this.b as TagAdapter).owner.fragment as SearchFragment
        val context = b.activity
        if (context != null) {
            b.onSearchSubmitted(tag)
        }
        val bundle = Bundle()
        bundle.putString("item", tag)
        Analytics.logEvent(
            bundle, "A_SearchA_HotTag_onClick"
        )
    }

    override fun i(error: RequestFailure) {
        (b as AdRequest).processApiRequestFail(error)
    }

    @Suppress("UNCHECKED_CAST")
    fun j(index: Int): CellSpan {
        // With no provider, or when the provider returns null, a cell spans 1 by 1.
        val provider = b as ((Int) -> CellSpan?)?
        return provider?.invoke(index) ?: CellSpan(1, 1)
    }

    override fun l(menu: MenuModel, item: MenuEntry) {
        var nextInfo: CascadeInfo? = null
        val b = this.b as CascadePopup
        // All pending callbacks are cleared first, even when the menu is not found below.
        b.handler.removeCallbacksAndMessages(null)
        val arrayList = b.shownMenus
        val size = arrayList.size
        var index = 0
        while (true) {
            if (index < size) {
                if (menu === (arrayList[index] as CascadeInfo).menu) {
                    break
                }
                index++
            } else {
                index = -1
                break
            }
        }
        // A menu that is not shown posts nothing.
        if (index == -1) {
            return
        }
        val next = index + 1
        // nextInfo is the menu shown after this one, or null when this one is last.
        if (next < arrayList.size) {
            nextInfo = arrayList[next] as CascadeInfo
        }
        // The callback runs 200 ms later and is tagged with the menu, so d() can cancel it.
        b.handler.postAtTime(
            DispatchRunnable(
                this,
                nextInfo,
                item,
                menu,
                3
            ), menu, SystemClock.uptimeMillis() + 200
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun onAdLoaded() {
        val task = b as FetchTask
        val cache = task.cache as AdCache
        val slot = task.slot as AdSlot
        val ad = task.ad as LoadedAd
        (cache.entries as ConcurrentHashMap<Any?, Any?>).put(slot.id, ad)
    }

    override fun onInstallReferrerServiceDisconnected() {
    }

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        // The response code is handled on a new thread, not on the thread that delivered this
        // callback.
        Thread(z0(this, responseCode)).start()
    }

    override fun onComplete(task: Task<Any?>) {
        // A failed task forwards nothing, and the initializer never gets a token from it.
        if (!task.isSuccessful) return
        val data = (task.result as TokenResult).value
        (b as AdsInitializer).onTokenReceived(data)
    }

    override fun onUserEarnedReward(item: RewardItem) {
        when (a) {
            // Role 7 notifies the holder's callback. Any other role notifies the unit's callback.
            7 -> (b as RewardedAdHolder).callback.onUserEarnedReward()
            else -> (b as RewardedAdUnit).callback.onUserEarnedReward()
        }
    }

    override fun u(position: Int) {
        val b = this.b as LanguagePickerFragment
        // Save the language setting
        val context1 = b.context
        if (context1 != null) {
            val languageLocal = (b.items[position] as LanguageItem).languageLocal
            // Below API 26 the value is written through PrefsHelper; from 26 up it is written
            // directly. Both use the same file name and key. apply() writes asynchronously.
            if (Build.VERSION.SDK_INT < 26) {
                PrefsHelper.putString("ad_mediation_prefs", "LANGUAGE_SETTING", languageLocal)
            } else {
                val sharedPref: SharedPreferences = context1.applicationContext.getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE)
                val editor: SharedPreferences.Editor = sharedPref.edit()
                editor.putString("LANGUAGE_SETTING", languageLocal)
                editor.apply()
            }
        }
        // The selection changes even when there is no context, in which case only saving the
        // setting is skipped.
        b.selectedIndex = position
        b.refreshItems()
    }

    override fun y(call: RequestCall, e: Throwable) {
        WallpaperFlagSetter.deliverFailure(b as PendingRequest, e)
    }
}

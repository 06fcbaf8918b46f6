package app.util.misc

import analytics.Analytics
import android.content.Intent
import android.os.Bundle
import app.adapter.SelectionListener
import app.wallpaper.ui.DialogAction
import app.wallpaper.ui.FileCleanupFragment
import com.prisanex.app.R
import com.prisanex.app.activity.ControlActivity
import com.prisanex.app.model.SourceBrief
import content.type.ContentType
import app.centercontroller.callbacks.MessageSink
import com.elbelix.widget.wallpaper.centercontroller.views.CenterControllerView
/* SDK branches' imports (Glide/coil loaders and caches, ad phases, barcode, crash settings, the
   control-center views of kinds 10/27): their classes are not in this build.
import adphase.AdPhase
import adphase.EventSink
import adresult.AdLoadError
import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import ads.AdFlowController
import app.ads.PrefsStore
import app.centercontroller.callbacks.MessageSink
import app.centercontroller.callbacks.PullingListener
import app.click.AdHost
import app.click.ClickTask
import app.codec.CodecCallback
import app.playback.CacheHolder
import app.wallpaper.ui.CallbackDispatcher2
import barcode.BarcodeEncoder
import barcodematrix.BarcodeResult
import barcodewriter.BarcodeWriter
import cachekey.StreamSource
import coil.memory.MemoryCache
import com.facebook.FacebookSdk
import com.facebook.appevents.j
import com.google.gson.o_2
import com.google.zxing.BarcodeFormat
import com.elbelix.widget.wallpaper.centercontroller.views.CenterControllerView
import com.elbelix.widget.wallpaper.centercontroller.views.SeekBarControlView
import com.tonyodev.fetch2.database.DownloadInfo
import crashsettings.CrashSettings
import crashsettings.SettingsTransform
import app.bridge2.ObjectDelegate
import diskcache.CacheKeyHolder
import diskcache.CacheResult
import diskcache.DiskCache
import app.net.ResultDispatcher
import disposable.DisposableRef
import downloads.FetchHandler
import handles.Handle
import ids.Identifiers
import imagesource.ImageSource
import initializers.LazyInit
import memcache.CacheKeyProvider
import memcache.CachedBitmap
import memcache.WeakBitmapCache
import modelloader.ContentLoader
import modelloader.LoaderSupplier
import modelloader.ModelLoader
import modelloader.ModelLoaderFactory
import modelloader.ModelLoaderRegistry
import modelloader.ResourceUriLoader
import org.json.JSONException
import org.json.JSONObject
import payloads.Payload
import receivers.PayloadReceiver
import routes.ConnectionRoute
import state.SettingsHolder
import state.StateEvent
import theme.ThemeConfig
import timesource.SettingsSource
import transforms.DefaultSettingsTransform
import transforms.ScalingCache
import urlloader.ModelLoaderImpl
import versioned.SettingsV3Transform
import java.io.InputStream
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.Collections
import java.util.EnumMap
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.Objects
import java.util.UUID
*/

/**
 * The type of value depends on kind, and each method casts value to the type it needs. Calling a
 * method meant for another kind throws ClassCastException.
 */
class TypedHolder(
    @JvmField
    var value: Any?,
    @JvmField
    val kind: Int,
) :
    SelectionListener, MessageSink /* kinds 2 and 10; the SDK roles of the first commit are not in this build:
    EventSink,
    SelectionListener,
    CodecCallback,
    LoaderSupplier,
    ModelLoaderRegistry,
    StreamSource,
    MessageSink,
    PullingListener,
    ImageSource,
    BarcodeEncoder,
    CacheKeyProvider,
    DisposableRef,
    OnApplyWindowInsetsListener {
    */ {
    /** Kind 10: CenterControllerView's toast (the panel grid's messages). */
    override fun setControllerText(text: String?) {
        (value as CenterControllerView).showToast(text.orEmpty())
    }

    /* SDK branches and kinds 10 (CenterControllerView, overlay) / 27 (ImagePicker, creative): their
       classes are not in this build; the kinds come back with those classes.

    /**
     * The starting value comes from initialValue for this kind.
     */
    constructor(kind: Int) : this(initialValue(kind), kind)

    // Holds a value that is created on first access
    constructor(context: Context) : this(lazy(LazyThreadSafetyMode.NONE, LazyInit(context, 1)), 3)

    /**
     * A null payload is ignored. The payload is stored before onPayloadChanged so the receiver
     * sees the new one.
     */
    fun deliver(payload: Payload?) {
        if (payload != null) {
            val receiver = value as PayloadReceiver
            receiver.payload = payload
            receiver.onPayloadChanged()
        }
    }

    fun onEventDetached(event: StateEvent?) {
    }

    fun onEventAttached(event: StateEvent?) {
    }

    fun isEnabled(key: String?): Boolean {
        return false
    }

    fun getConfigValue(): SettingsHolder? {
        return this.value as SettingsHolder?
    }

    /**
     * Parses a JSON object and returns a Settings object.
     */
    @Throws(JSONException::class)
    fun parseSettings(json: JSONObject): CrashSettings? {
        // Throws JSONException when settings_version is missing. Only version 3 gets the V3
        // transform, and any other version logs and falls back to defaults.
        val settingsVersion = json.getInt("settings_version")
        val settingsJsonTransform: SettingsTransform =
            if (settingsVersion != 3) {
                Log.e(
                    "FirebaseCrashlytics",
                    "Could not determine SettingsJsonTransform for settings version $settingsVersion. Using default settings values.",
                    null
                )
                DefaultSettingsTransform(1)
            } else {
                SettingsV3Transform(2)
            }
        return settingsJsonTransform.toSettings(this.value as SettingsSource?, json)
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val layout = this.value as CoordinatorLayout
        // Nothing happens unless the insets differ from the last ones applied.
        if (!Objects.equals(layout.mLastInsets, insets)) {
            layout.mLastInsets = insets
            // A status bar background is drawn only when there is a top inset.
            val drawStatusBarBackground = insets.systemWindowInsetTop > 0
            layout.mDrawStatusBarBackground = drawStatusBarBackground
            // Drawing is skipped only when there is neither a status bar background nor a layout
            // background.
            layout.setWillNotDraw(!drawStatusBarBackground && layout.background == null)
            if (!insets.isConsumed) {
                for (i in 0 until layout.childCount) {
                    val child = layout.getChildAt(i)
                    if (child.fitsSystemWindows &&
                        (child.layoutParams as CoordinatorLayout.LayoutParams).behavior != null &&
                        insets.isConsumed
                    ) {
                        break
                    }
                }
            }
            layout.requestLayout()
        }
        return insets
    }

    override fun createLoaderFactory(factory: ModelLoaderFactory): ModelLoader? {
        // Kind 6 wraps a Uri-to-InputStream loader with the Resources in value. Kind 7 passes this
        // holder itself. Any other kind expects a CallbackDispatcher2, as kind 8 starts with.
        return when (kind) {
            6 -> {
                val loader = factory.build(
                    Uri::class.java,
                    InputStream::class.java,
                )
                ResourceUriLoader(this.value as Resources, loader)
            }

            7 -> ContentLoader(this)

            else -> ModelLoaderImpl(this.value as CallbackDispatcher2)
        }
    }

    /**
     * Always throws and never returns a value.
     */
    override fun throwJsonError(): Any? {
        throw o_2(this.value as String?)
    }

    /**
     * The phase is attached and given its listener before the ClickTask is posted.
     */
    override fun onAdPhaseLoaded(phase: AdPhase) {
        val adHost = this.value as AdHost
        com.bumptech.glide.c_2.i(adHost.logTag, "onAdPhaseLoaded (%s)", false, phase)
        phase.attach(adHost, adHost)
        phase.listener = ObjectDelegate(adHost)
        com.bumptech.glide.c_2.i(adHost.logTag, "notifyPlaceholderLoaded", false, *arrayOfNulls<Any>(0))
        ResultDispatcher.post(
            ClickTask(
                adHost,
                1
            )
        )
    }

    override fun onProgressStart(i: Float) {
    }

    override fun openContentStream(uri: Uri?): com.bumptech.glide.load.data.e_2 {
        val contentResolver = value as ContentResolver?
        return com.bumptech.glide.load.data.m_2(1, uri, contentResolver)
    }

    /**
     * The failed phase is released after logging.
     */
    override fun onAdPhaseFailed(phase: AdPhase, error: AdLoadError?) {
        com.bumptech.glide.c_2.i((value as AdHost).logTag, "onAdPhaseFailToLoad (%s) - %s", true, phase, error)
        phase.release()
    }


    /**
     * Example: progress 30, range 100, scale 50, offset 10 gives 30 / 100 * 50 = 15, so position
     * 25. The fraction is truncated toward zero.
     */
    override fun seekToProgressNoAnim(progress: Float) {
        val seekBarControlView = value as SeekBarControlView
        val i = (progress / seekBarControlView.range * seekBarControlView.scale).toInt()
        seekBarControlView.setProgressInternal(seekBarControlView.offset + i, true, false)
    }

    override fun seekToProgress(progress: Float, animate: Boolean) {
        val seekBarControlView = value as SeekBarControlView
        val i = (progress / seekBarControlView.range * seekBarControlView.scale).toInt()
        seekBarControlView.setProgressInternal(seekBarControlView.offset + i, false, false)
    }

    override fun onIndexChanged(i: Int) {
    }

    /**
     * Always returns null, so every lookup misses.
     */
    override fun getCachedBitmap(key: MemoryCache.Key?): CachedBitmap? {
        return null
    }

    override fun putCachedBitmap(
        key: MemoryCache.Key?,
        bitmap: Bitmap?,
        weakMap: Map<*, *>?,
    ) {
        // The weight passed to the cache is the value j.A returns for the bitmap.
        val weakCache = value as WeakBitmapCache
        val typeBytes: Int = j.A(bitmap)
        weakCache.put(key, bitmap, weakMap, typeBytes)
    }

    override fun updateDigest(id: ByteArray, data: Any?, messageDigest: MessageDigest) {
        // When data is null, the digest gets neither id nor data.
        val bytes = data as Int?
        if (bytes != null) {
            messageDigest.update(id)
            // The 4-byte buffer (kind 9) is shared, so it is rewound and written under its own
            // lock. Without the rewind, a second putInt would overflow. The default byte order is
            // big-endian, so 300 is hashed as 00 00 01 2C.
            synchronized(value as ByteBuffer) {
                (value as ByteBuffer).position(0)
                messageDigest.update((value as ByteBuffer).putInt(bytes).array())
            }
        }
    }

    */
    override fun onItemClick(i: Int) {
        val selectConfigFragment = value as FileCleanupFragment
        val action = selectConfigFragment.dialogState
        val dialogAction = DialogAction.DELETE
        // In delete mode a click only refreshes the button. It is enabled when at least one key is
        // selected, and its label shows the count, with 0 when there is no selection.
        if (action == dialogAction) {
            val selectedKeys = selectConfigFragment.getSelectedKeys()
            val size = selectedKeys?.size ?: 0

            val enabled = size > 0
            selectConfigFragment.binding.button.isEnabled = enabled

            selectConfigFragment.binding.button.text =
                selectConfigFragment.getString(R.string.template_delete_files_ok, size)
        } else {
            val adapter = selectConfigFragment.getAdapter()
            // Outside delete mode, i must be a valid index into the adapter items.
            val fragmentConfig = (adapter.items as ArrayList<*>)[i] as SourceBrief
            val activity = selectConfigFragment.activity
            if (activity != null) {
                // Only CONTROL items open ControlActivity, but the click event is logged for every
                // item while the fragment has an activity.
                if (fragmentConfig.localType == ContentType.CONTROL) {
                    val intent = Intent(activity, ControlActivity::class.java)
                    intent.putExtra("EXTRA_CONTROL", fragmentConfig)
                    intent.addFlags(268435456)
                    selectConfigFragment.startActivity(intent)
                }
                val sb = StringBuilder()
                sb.append(selectConfigFragment.screenTag)
                sb.append("_Item_onClick")
                val sb2 = sb.toString()
                val bunde = Bundle()
                bunde.putString("control_key", fragmentConfig.key)
                Analytics.logEvent(
                    bunde,
                    sb2
                )
            }
        }
    }

    /* SDK branches: their classes are not in this build.
    override fun encode(
        contents: String?,
        format: BarcodeFormat?,
        hints: EnumMap<*, *>?,
    ): BarcodeResult {
        if (format != BarcodeFormat.UPC_A) {
            throw IllegalArgumentException("Can only encode UPC-A, but got $format")
        }
        // UPC-A is written as EAN-13 with a leading zero
        return (value as BarcodeWriter).encode("0$contents", BarcodeFormat.EAN_13, hints)
    }

    fun getSessionCache(): CacheResult? {
        val holder = value as CacheHolder
        val diskCache = holder.cache as DiskCache
        // The refresh and the read share the disk cache lock, so the read uses the key from that
        // refresh. A miss returns null.
        val cache = synchronized(diskCache) {
            holder.refresh(true)
            diskCache.get((holder.keyHolder as CacheKeyHolder).id)
        }
        return cache?.run { CacheResult(this, 0) }
    }

    fun logDownload(info: DownloadInfo) {
        val fetchHandler = (value as AdFlowController).primary as FetchHandler
        PrefsStore.logRequest(info, "GET")
        val settings = fetchHandler.settings
        PrefsStore.queue(info.a, settings.namespace as String)
    }

    fun getHandle(): Handle? {
        return null
    }

    /**
     * Locks this holder, not the set itself.
     */
    @Synchronized
    fun removeRoute(route: ConnectionRoute) {
        (value as LinkedHashSet<Any?>).remove(route)
    }

    val synchronizedSet: Set<*>
        get() {
            // Returns a live read-only view. Later changes to the set show through it, and reads
            // through the view take no lock.
            synchronized(value as HashSet<*>) {
                return Collections.unmodifiableSet(
                    value as HashSet<*>
                )
            }
        }

    override fun isEnabledFlag(): Boolean {
        return (value as ThemeConfig).enabled
    }

    fun getId(): UUID {
        return Identifiers.uuid
    }

    fun getVersion(): Int {
        return 1
    }

    companion object {
        /**
         * Volatile so a newly assigned instance is seen by all threads.
         */
        @Volatile
        @JvmField
        var sharedInstance: TypedHolder? = null

        /**
         * Kinds not listed start with an empty HashSet. Kind 22 starts with null.
         */
        private fun initialValue(type: Int): Any? {
            when (type) {
                8 ->
                    return CallbackDispatcher2(
                        5
                    )

                9 ->
                    return ByteBuffer.allocate(4)

                13 ->
                    return LinkedHashSet<Any?>()

                16 ->
                    return BarcodeWriter(0)

                22 ->
                    return null

                24 ->
                    return ScalingCache(5, 1.0f, false)

                // Needs the Facebook SDK's application context to be available when this kind is
                // built.
                29 ->
                    return FacebookSdk.getApplicationContext().getSharedPreferences(
                        "com.facebook.AccessTokenManager.SharedPreferences",
                        0
                    )

                else -> return HashSet<Any?>()
            }
        }
    }
    */
}

/*
 * Packs many unrelated helpers into one class: each constructor fixes an integer variant and fills
 * primary and secondary with the objects that variant's methods cast and use. A method works only
 * on a holder built by the matching constructor, and otherwise its casts throw. For example,
 * consume needs the TsExtractor constructor, get the serializer-factory one, encode variant 13,
 * and getDataFile, writeEntry and readEntry the AppInstance one. Some variants fill a field lazily
 * under a lock, as getDataFile does with the data file and get does with soft-referenced
 * serializers. The handler-based methods hand work to another thread by posting runnables rather
 * than calling back directly.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.bridge

import adapters.SourceAdapter

import android.content.Context
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Q_2
import androidx.work.A_2
import androidx.work.x_2
import androidx.work.z_2

import bits.BitReader

import builders.EntryBuilder

import cache.CacheEntry
import cache.SerializerCache
import cache.SerializerClassValue
import cache.SoftReferenceHolder

import callbacks.ResultRunnable

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.FirebaseInstanceId
import com.moloco.sdk.acm.h_2
import com.moloco.sdk.acm.recorder.c_2
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.client_metrics_data.a_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.i_2
import com.prisanex.app.model.SourceBrief

import config.AppConfig

import dispatch.KeyedRunnable

import emoji.EmojiEditableFactory
import emoji.EmojiTextWatcher

import events.DecoderCounters
import events.EventListener

import extractor.SectionPayloadReader
import extractor.SectionReader
import extractor.TsExtractor

import fontrequests.FontCallback

import fonts.FontResult

import formats.FormatInfo

import futures.SettableResult

import groups.SourceGroup

import handlers.CodeRunnable

import installation.PersistedEntry
import installation.RegistrationStatus

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.SoftReference
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.reflect.KClass

import kotlinx.serialization.KSerializer

import listeners.TokenListener

import media.ByteReader
import media.TimestampAdjuster

import metadata.EventMessage

import nodes.DepthInitializer
import nodes.Node
import nodes.NodeComparator
import nodes.NodeTreeSet

import operation.OperationState

import org.json.JSONException
import org.json.JSONObject

import output.ExtractorOutput

import parsers.Extractor

import platform.AppInstance

import programs.ProgramReader

import shared.SourceSelectionHandler
import shared.StoredToken
import shared.TokenResult

import sources.OnItemClickListener
import sources.SourceListScreen

import tracks.TrackIdGenerator

/**
 * Holder whose behaviour depends on [variant]; [primary] and [secondary] carry the objects
 * each variant works with.
 */
class TemplateBridgeImpl :
    SectionPayloadReader,
    OnSuccessListener<Any?>,
    OnItemClickListener,
    A_2,
    SerializerCache {

    /**
     * Set by the constructor and never changed; toString checks it, and the constructor that takes
     * only a variant uses it to decide what primary and secondary hold.
     */
    @JvmField
    val variant: Int

    /**
     * Each variant stores its own type here, so every method casts it to the type its constructor
     * stored and throws ClassCastException on a holder built another way.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Cast the same way as primary; several variants leave one of the two fields null.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * onFontResult, onItemClick and onSuccess need objects that only this form can store, so the
     * caller must pass the exact types those methods cast to.
     */
    constructor(variant: Int, primary: Any?, secondary: Any?) {
        this.variant = variant
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * The layout is ignored; only the view and the group are kept.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(layout: ConstraintLayout?, view: View?, group: ViewGroup?, variant: Int) {
        this.variant = variant
        primary = view
        secondary = group
    }

    /**
     * Variant 10 keeps the application context rather than the context passed in, together with
     * the config.
     */
    constructor(config: AppConfig?, context: Context) {
        variant = 10
        secondary = config
        primary = context.applicationContext
    }

    /**
     * Variants other than 11, 13 and 14 get an empty HashMap and a null secondary.
     */
    constructor(variant: Int) {
        this.variant = variant
        when (variant) {
            11 -> {
                // The lazy is unsynchronized, so it must be read from one thread; secondary is the
                // ordered node set that add, remove and toString use.
                primary = lazy(LazyThreadSafetyMode.NONE, DepthInitializer.INSTANCE)
                secondary = NodeTreeSet(NodeComparator(1))
            }
            13 -> {
                // encode reuses this buffer and the stream wrapped around it on every call, so 512
                // is only the starting capacity.
                val stream = ByteArrayOutputStream(512)
                primary = stream
                secondary = DataOutputStream(stream)
            }
            14 -> {
                primary = Q_2()
                secondary = SettableResult()
                // Runs only after both fields are set, because setState casts them.
                setState(A_2.P8)
            }
            else -> {
                primary = HashMap<Any?, Any?>()
                secondary = null
            }
        }
    }

    constructor(pointers: ArrayList<*>, motionEvent: MotionEvent) {
        variant = 9
        primary = pointers
        secondary = motionEvent
    }

    constructor(serializerFactory: (KClass<*>) -> KSerializer<*>?) {
        variant = 15
        primary = serializerFactory
        secondary = SerializerClassValue()
    }

    constructor(app: AppInstance?) {
        variant = 8
        secondary = app
    }

    constructor(handler: Handler?, listener: EventListener?) {
        variant = 6
        // A handler is required only when a listener is given; without a listener primary is null,
        // and dispatchDecoderCounters and dispatchFormat then post nothing.
        primary = if (listener != null) handler!! else null
        secondary = listener
    }

    constructor(editText: EditText) {
        variant = 19
        primary = editText
        // The watcher is both stored and registered on the field, so edits pass through it at
        // once.
        val watcher = EmojiTextWatcher(editText)
        secondary = watcher
        editText.addTextChangedListener(watcher)
        // The factory is created once per process with double-checked locking on LOCK; every later
        // EditText reuses that instance.
        if (EmojiEditableFactory.instance == null) {
            synchronized(EmojiEditableFactory.LOCK) {
                if (EmojiEditableFactory.instance == null) {
                    val factory = EmojiEditableFactory()
                    try {
                        // Passing false looks the class up without running its static
                        // initialisers.
                        EmojiEditableFactory.watcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher",
                            false,
                            EmojiEditableFactory::class.java.classLoader
                        )
                    } catch (e: Throwable) {
                        // The watcher class stays unset when it cannot be loaded.
                    }
                    // The factory is published even when the lookup failed, so a missing class is
                    // not looked up again.
                    EmojiEditableFactory.instance = factory
                }
            }
        }
        editText.setEditableFactory(EmojiEditableFactory.instance)
    }

    constructor(extractor: TsExtractor?) {
        variant = 4
        secondary = extractor
        // consume refills this 4-byte array for each table entry and reads it bit by bit.
        primary = BitReader(ByteArray(4), 4, 1, 0.toShort())
    }

    constructor(loader: io.bidmachine.b_2?) {
        variant = 7
        primary = loader
        secondary = AtomicBoolean(false)
    }

    /**
     * Looks up the per-class holder and returns the cached entry's serializer, calling the factory
     * under the holder's lock only when the soft reference is empty or the garbage collector has
     * cleared it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun get(key: KClass<*>): KSerializer<*>? {
        val holder = (secondary as SerializerClassValue).get(key.java) as SoftReferenceHolder
        var entry: Any? = holder.reference.get()
        if (entry == null) {
            synchronized(holder) {
                entry = holder.reference.get()
                // Rechecked inside the lock, so when two threads miss at the same moment the
                // factory still runs only once.
                if (entry == null) {
                    // A null from the factory is wrapped as well, so classes without a serializer
                    // are cached too and keep returning null.
                    val factory = primary as (KClass<*>) -> KSerializer<*>?
                    val created = CacheEntry(factory(key))
                    entry = created
                    holder.reference = SoftReference(created)
                }
            }
        }
        return (entry as CacheEntry).serializer
    }

    /**
     * Records a view-visible event carrying the viewable flag and the renderer's attached state,
     * then passes the script setIsViewable(true or false) to the renderer, with
     * VisibilityStateCallback receiving the result.
     */
    fun notifyViewVisible(viewable: Boolean) {
        MolocoLogger.info(TAG, "viewVisible: $viewable called, invoking setIsViewable in WebView")

        val renderer = primary as i_2
        val event = h_2(a_2.TemplateBridgeViewVisibleInvoked.d0).apply {
            a(METADATA_EVENT_KEY_VIEWABLE, viewable.toString())
            a(METADATA_EVENT_KEY_ATTACHED, renderer.isAttachedToWindow.toString())
        }
        (secondary as c_2).a(event)
        renderer.evaluateJavascript("setIsViewable($viewable)", VisibilityStateCallback(this, viewable))
    }

    /**
     * Left empty: this reader needs no track output, timestamp adjustment or track IDs.
     */
    override fun init(timestampAdjuster: TimestampAdjuster, output: ExtractorOutput, idGenerator: TrackIdGenerator) {}

    /**
     * Reads a table section and registers a section reader for every new non-zero program PID.
     */
    override fun consume(data: ByteReader) {
        // In the MPEG-TS program association table the table id is 0; sections with any other id
        // are ignored.
        if (data.readUnsignedByte() != 0) {
            return
        }
        // Sections whose syntax indicator bit (0x80) is clear are ignored.
        if ((data.readUnsignedByte() and 0x80) == 0) {
            return
        }
        // Skips the rest of the section header so that the cursor sits on the first program entry.
        data.skipBytes(6)
        // Each entry is 4 bytes long, so 12 bytes left gives 3 entries.
        val programCount = data.bytesLeft() / 4
        val extractor = secondary as TsExtractor
        for (index in 0 until programCount) {
            val bits = primary as BitReader
            data.readBytes(bits.data, 0, 4)
            bits.setPosition(0)
            // Entry layout is a 16-bit program number, 3 reserved bits and a 13-bit PID; the bytes
            // 00 01 E1 00 give program 1 and PID 0x100 (256).
            val programNumber = bits.readBits(16)
            bits.skipBits(3)
            // Program number 0 has no program table PID here, so its 13 bits are skipped.
            if (programNumber == 0) {
                bits.skipBits(13)
            } else {
                val pid = bits.readBits(13)
                // A PID that already has a reader is left alone, so a repeated table neither adds
                // a reader nor raises remainingPmts twice.
                if (extractor.readers.get(pid) == null) {
                    extractor.readers.put(pid, SectionReader(ProgramReader(extractor, pid)))
                    extractor.remainingPmts++
                }
            }
        }
        // Unless the extractor's mode is 2, the entry for PID 0 is dropped once a table has been
        // read.
        if (extractor.mode != 2) {
            extractor.readers.remove(0)
        }
    }

    /**
     * check throws IllegalStateException if the node is not attached.
     */
    fun add(node: Node) {
        check(node.isAttached())
        (secondary as NodeTreeSet).add(node)
    }

    fun dispatchDecoderCounters(counters: DecoderCounters) {
        // Entering the monitor makes the counters' latest values visible to the handler thread.
        synchronized(counters) {}
        // This is null when the constructor got no listener, and then the counters are not
        // delivered.
        val handler = primary as Handler?
        handler?.post(KeyedRunnable(18, this, counters))
    }

    /**
     * Writes the scheme id, a 0 byte, the value, a 0 byte, the duration and the id as big-endian
     * longs, then the raw message bytes. For example, scheme "a", an empty value and 2 data bytes
     * give 1+1+0+1+8+8+2 = 21 bytes.
     */
    fun encode(event: EventMessage): ByteArray {
        val buffer = primary as ByteArrayOutputStream
        // Reset drops the previous call's output; toByteArray returns a copy, so arrays returned
        // by earlier calls keep their contents.
        buffer.reset()
        val output = secondary as DataOutputStream
        try {
            output.writeBytes(event.schemeIdUri)
            output.writeByte(0)
            output.writeBytes(event.value)
            output.writeByte(0)
            output.writeLong(event.durationMs)
            output.writeLong(event.id)
            output.write(event.messageData)
            output.flush()
            return buffer.toByteArray()
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Lazily resolves the JSON file holding the persisted installation entry.
     */
    fun getDataFile(): File {
        // Double-checked locking on this resolves the file once; later calls return the cached
        // File without locking.
        if (primary == null) {
            synchronized(this) {
                if (primary == null) {
                    val app = secondary as AppInstance
                    app.checkNotDeleted()
                    val filesDir = app.context.filesDir
                    // A persistence key k gives the file PersistedInstallation.k.json in the app's
                    // files directory.
                    val name = "PersistedInstallation." + (secondary as AppInstance).getPersistenceKey() + ".json"
                    primary = File(filesDir, name)
                }
            }
        }
        return primary as File
    }

    /**
     * Returns null when the extension cannot be loaded, whether on this call or an earlier one;
     * any other loading error, or a failure while creating the instance, is rethrown wrapped.
     */
    fun newInstance(vararg args: Any?): Extractor? {
        // Set once the extension class is found to be missing, so loading is not retried.
        val extensionUnavailable = secondary as AtomicBoolean
        // Holding the flag's monitor stops concurrent callers from trying the load at the same
        // time.
        val constructor = synchronized(extensionUnavailable) {
            if (!extensionUnavailable.get()) {
                try {
                    (primary as io.bidmachine.b_2).d()
                } catch (e: ClassNotFoundException) {
                    extensionUnavailable.set(true)
                    null
                } catch (e: Exception) {
                    throw RuntimeException("Error instantiating extension", e)
                }
            } else {
                null
            }
        }
        if (constructor == null) {
            return null
        }
        try {
            return constructor.newInstance(*args) as Extractor
        } catch (e: Exception) {
            throw IllegalStateException("Unexpected error creating extractor", e)
        }
    }

    /**
     * Serializes the entry to JSON, writes it to a temporary file in the files directory, and only
     * after the write completes renames that file onto the data file.
     */
    fun writeEntry(entry: PersistedEntry) {
        try {
            val json = JSONObject()
            json.put("Fid", entry.fid)
            // Stored as the enum ordinal, which readEntry maps back through values(), so
            // reordering RegistrationStatus changes the meaning of saved files.
            json.put("Status", entry.status.ordinal)
            json.put("AuthToken", entry.authToken)
            json.put("RefreshToken", entry.refreshToken)
            json.put("TokenCreationEpochInSecs", entry.tokenCreationEpochInSecs)
            json.put("ExpiresInSecs", entry.expiresInSecs)
            json.put("FisError", entry.fisError)
            val app = secondary as AppInstance
            app.checkNotDeleted()
            val file = File.createTempFile("PersistedInstallation", "tmp", app.context.filesDir)
            try {
                FileOutputStream(file).use { stream ->
                    stream.write(json.toString().toByteArray(Charsets.UTF_8))
                }
                if (!file.renameTo(getDataFile())) {
                    throw IOException("unable to rename the tmpfile to PersistedInstallation")
                }
            } catch (e: IOException) {
                // On a write or rename failure the temporary file is deleted before the exception
                // leaves this block.
                file.delete()
                throw e
            }
        } catch (e: JSONException) {
        } catch (e: IOException) {
        }
    }

    /**
     * Forwards the state to the Q_2 in primary, then completes the SettableResult: a z_2 state
     * becomes its value and an x_2 state fails it with its c, while any other state leaves it
     * pending.
     */
    fun setState(state: OperationState) {
        (primary as Q_2).i(state)
        val result = secondary as SettableResult
        if (state is z_2) {
            result.set(state)
        } else if (state is x_2) {
            result.setException(state.c)
        }
    }

    fun onFontResult(result: FontResult) {
        val code = result.resultCode
        val handler = secondary as Handler
        val callback = primary as FontCallback
        // Code 0 posts the typeface to the callback; any other code posts the code itself. Both
        // run on the handler's thread.
        if (code == 0) {
            handler.post(ResultRunnable(26, callback, result.typeface))
        } else {
            handler.post(CodeRunnable(code, 2, callback))
        }
    }

    /**
     * Reads the persisted installation entry, falling back to an empty JSON object when the
     * file is missing or unreadable.
     */
    fun readEntry(): PersistedEntry {
        // Reads the whole file into memory in 16 KB chunks before parsing it.
        val output = ByteArrayOutputStream()
        val buffer = ByteArray(16384)
        val json = try {
            FileInputStream(getDataFile()).use { input ->
                while (true) {
                    val read = input.read(buffer, 0, 16384)
                    if (read < 0) {
                        break
                    }
                    output.write(buffer, 0, read)
                }
                JSONObject(output.toString())
            }
        } catch (e: IOException) {
            // A missing file or malformed content gives an empty object, so every field below
            // takes its default: null strings, ATTEMPT_MIGRATION status and zero times.
            JSONObject()
        } catch (e: JSONException) {
            JSONObject()
        }
        val fid = json.optString("Fid", null)
        val defaultStatus = RegistrationStatus.ATTEMPT_MIGRATION
        val status = json.optInt("Status", defaultStatus.ordinal)
        val authToken = json.optString("AuthToken", null)
        val refreshToken = json.optString("RefreshToken", null)
        val tokenCreationEpochInSecs = json.optLong("TokenCreationEpochInSecs", 0L)
        val expiresInSecs = json.optLong("ExpiresInSecs", 0L)
        val fisError = json.optString("FisError", null)
        // The first status and time assignments are overwritten below by the values read from the
        // JSON.
        val builder = EntryBuilder()
        builder.tokenCreationEpochInSecs = 0L
        builder.setStatus(defaultStatus)
        builder.expiresInSecs = 0L
        builder.fid = fid
        // status is the ordinal that writeEntry stored.
        builder.setStatus(RegistrationStatus.values()[status])
        builder.authToken = authToken
        builder.refreshToken = refreshToken
        builder.tokenCreationEpochInSecs = tokenCreationEpochInSecs
        builder.expiresInSecs = expiresInSecs
        builder.fisError = fisError
        return builder.build()
    }

    /**
     * Applies the same attached check as add and returns whether the set held the node.
     */
    fun remove(node: Node): Boolean {
        check(node.isAttached())
        return (secondary as NodeTreeSet).remove(node)
    }

    /**
     * Posts nothing when primary holds no handler.
     */
    fun dispatchFormat(format: FormatInfo) {
        val handler = primary as Handler?
        handler?.post(KeyedRunnable(17, this, format))
    }

    /**
     * Passes the new token to each listener in instanceId.h unless it equals the stored token;
     * when nothing is stored, the listeners are always notified.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(result: Any?) {
        val tokenResult = result as TokenResult
        val instanceId = primary as FirebaseInstanceId
        val token = tokenResult.token
        val stored = secondary as StoredToken?
        if (stored == null || token != stored.token) {
            for (listener in instanceId.h as ArrayList<TokenListener>) {
                listener.target.onNewToken(token)
            }
        }
    }

    /**
     * For variant 11 the text is that of the node set.
     */
    override fun toString(): String = when (variant) {
        11 -> (secondary as NodeTreeSet).toString()
        else -> super.toString()
    }

    /**
     * Forwards the tapped item with the stored group and the screen's section index; nothing
     * happens if the adapter, the item or the selection handler is null.
     */
    override fun onItemClick(position: Int) {
        val screen = primary as SourceListScreen
        val adapter: SourceAdapter? = screen.adapter
        if (adapter != null) {
            val brief = (adapter.items as ArrayList<*>)[position] as SourceBrief?
            if (brief != null) {
                val handler: SourceSelectionHandler? = screen.selectionHandler
                if (handler != null) {
                    val sectionIndex = screen.sectionIndex
                    handler.onSourceSelected(brief, secondary as SourceGroup, sectionIndex)
                }
            }
        }
    }

    companion object {
        internal const val TAG = "TemplateBridgeImpl"

        /**
         * Metadata keys on the view-visible event; NotifyReadyCallback writes the same attached
         * key as a literal.
         */
        private const val METADATA_EVENT_KEY_ATTACHED = "attached"
        private const val METADATA_EVENT_KEY_VIEWABLE = "viewable"
    }
}

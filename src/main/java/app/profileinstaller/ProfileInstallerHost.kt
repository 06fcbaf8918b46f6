/*
 * Implements many callback interfaces in one class whose per-instance behavior is keyed by
 * _androidx_arch_quirks_type_, though only the instance-creation methods treat a value, 19,
 * differently and the rest ignore it. Most overrides are no-ops, constant returns or throws. The
 * methods doing real work are independent: logging install result codes, parsing a settings JSON
 * with defaults, creating and starting a MediaCodec, collapsing repeated stack-trace runs, running
 * a callable in a database transaction, and locating a native library entry inside the APK and its
 * splits. Instance creation flows from o to d(Class, extras) to r.
 */
package app.profileinstaller

import V6.o_2
import V6.v_2
import V6.y_2
import X1.W_2
import android.content.Context
import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.os.Trace
import android.util.Log
import android.view.Surface
import androidx.lifecycle.n0_2
import androidx.lifecycle.p0_2
import com.explorestack.protobuf.i2_2
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.moloco.sdk.acm.db.MetricsDb_Impl
import io.bidmachine.e0_2
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.util.NoSuchElementException
import java.util.concurrent.Callable
import java.util.zip.ZipFile
import org.json.JSONException
import org.json.JSONObject

/**
 * The constructor value is stored unchanged and read by each when below; any value other than 19
 * takes the else branch.
 */
open class ProfileInstallerHost(
    @JvmField val _androidx_arch_quirks_type_: Int,
) : o_2, W8.d_2, Wd.r_2, W_2, X2.d_2, X8.a_2, Yd.g_2, Yf.a_2, OnUserEarnedRewardListener, Jg.i_2, p0_2, Zh.a_2, ce.k_2, i2_2 {
    /**
     * Logs one fixed debug message under the ProfileInstaller tag whatever the type value.
     */
    override fun m() {
        when (_androidx_arch_quirks_type_) {
            else -> Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
        }
    }

    override fun d(description: String?) = when (_androidx_arch_quirks_type_) {
        else -> {}
    }

    /**
     * Maps a result code to its constant name, then logs it: code 7 becomes RESULT_IO_EXCEPTION
     * and goes to Log.e with objectRef as the throwable, code 1 goes to Log.d, and an unlisted
     * code such as 9 logs an empty message.
     */
    override fun e(resultCode: Int, objectRef: Serializable?) {
        when (_androidx_arch_quirks_type_) {
            else -> when (resultCode) {
                1 -> "RESULT_INSTALL_SUCCESS"
                2 -> "RESULT_ALREADY_INSTALLED"
                3 -> "RESULT_UNSUPPORTED_ART_VERSION"
                4 -> "RESULT_NOT_WRITABLE"
                5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
                6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
                7 -> "RESULT_IO_EXCEPTION"
                8 -> "RESULT_PARSE_EXCEPTION"
                10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
                11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
                else -> ""
            }.let {
                val objectRef2 = objectRef
                // Only for codes 6, 7 and 8 is objectRef cast to Throwable, so for those codes it
                // must be null or a Throwable or a ClassCastException is thrown; for other codes
                // it is ignored.
                if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
                    Log.e("ProfileInstaller", it, objectRef2 as Throwable?)
                } else {
                    Log.d("ProfileInstaller", it)
                }
            }
        }
    }

    /**
     * Type 19 refuses creation from a class alone; other types need an accessible no-argument
     * constructor, and a missing, abstract or inaccessible constructor is rethrown as a
     * RuntimeException naming the class.
     */
    override fun r(rawClass: Class<*>): n0_2 = when (_androidx_arch_quirks_type_) {
        19 -> throw UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.")
        else -> try {
            rawClass.getDeclaredConstructor().newInstance() as n0_2
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Cannot create an instance of $rawClass", e)
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $rawClass", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $rawClass", e)
        }
    }

    override fun skipData(j: Long): Int = when (_androidx_arch_quirks_type_) {
        else -> 0
    }

    /**
     * Throws NoSuchElementException for every type, as f() does.
     */
    override fun a(): Long = when (_androidx_arch_quirks_type_) {
        else -> throw NoSuchElementException()
    }

    /**
     * Ignores holder and flags and reads nothing: it writes 4 into buffer.b and returns -4.
     */
    override fun i(holder: h9.f_2?, buffer: P1.e_2, flags: Int): Int = when (_androidx_arch_quirks_type_) {
        else -> {
            buffer.b = 4
            -4
        }
    }

    override fun u(label: Xf.b_2?) = when (_androidx_arch_quirks_type_) {
        else -> {}
    }

    override fun w() = when (_androidx_arch_quirks_type_) {
        else -> {}
    }

    override fun v(value: v_2?): Unit = when (_androidx_arch_quirks_type_) {
        else -> throw UnsupportedOperationException()
    }

    /**
     * Builds the settings object from JSON, filling absent keys with defaults: cache_duration
     * 3600, upload rate 10.0, backoff base 1.2, backoff step 60 seconds,
     * max_custom_exception_events 8, collect_reports true, collect_anrs and collect_build_ids
     * false.
     */
    @Throws(JSONException::class)
    override fun t(lowercaseProtocolId: L4.a_2?, lowercaseProtocolName: JSONObject): W8.b_2 = when (_androidx_arch_quirks_type_) {
        else -> {
            lowercaseProtocolName.optInt("settings_version", 0)
            val cacheDuration = lowercaseProtocolName.optInt("cache_duration", 3600)
            val uploadRate = lowercaseProtocolName.optDouble("on_demand_upload_rate_per_minute", 10.0)
            val backoffBase = lowercaseProtocolName.optDouble("on_demand_backoff_base", 1.2)
            val backoffStepDuration = lowercaseProtocolName.optInt("on_demand_backoff_step_duration_seconds", 60)
            val sessionData = if (lowercaseProtocolName.has("session")) {
                val sessionJson = lowercaseProtocolName.getJSONObject("session")
                val maxCustomExceptionEvents = sessionJson.optInt("max_custom_exception_events", 8)
                A7.c_2(maxCustomExceptionEvents)
            } else {
                // Without a session object the limit still comes out as 8, because optInt on an
                // empty JSONObject returns the fallback.
                A7.c_2(JSONObject().optInt("max_custom_exception_events", 8))
            }
            // Unlike the other keys, features is required: getJSONObject throws JSONException when
            // it is absent or not an object.
            val featuresJson = lowercaseProtocolName.getJSONObject("features")
            val collectReports = featuresJson.optBoolean("collect_reports", true)
            val collectAnrs = featuresJson.optBoolean("collect_anrs", false)
            val collectBuildIds = featuresJson.optBoolean("collect_build_ids", false)
            val featureFlags = A4.l_2(collectReports, collectAnrs, collectBuildIds)
            // An explicit expires_at is used as is; otherwise expiry is now plus cache_duration
            // seconds in milliseconds, so the default 3600 gives the current time plus 3,600,000.
            val expiresAt = if (lowercaseProtocolName.has("expires_at")) {
                lowercaseProtocolName.optLong("expires_at")
            } else {
                cacheDuration * 1000L + System.currentTimeMillis()
            }
            W8.b_2(expiresAt, sessionData, featureFlags, uploadRate, backoffBase, backoffStepDuration)
        }
    }

    override fun j(parsableObjectName: String?): Zh.b_2 = when (_androidx_arch_quirks_type_) {
        else -> bi.d_2.a
    }

    override fun q(label: Xf.b_2?) = when (_androidx_arch_quirks_type_) {
        else -> {}
    }

    override fun c(tag: String?, label: Xf.b_2?) {}

    /**
     * For other types the result of com.bumptech.glide.c_2.A(kClass) is handed to d(Class,
     * extras), which calls r to create it reflectively.
     */
    override fun o(kClass: kotlin.jvm.internal.e_2, mutableCreationExtras: E1.c_2): n0_2 = when (_androidx_arch_quirks_type_) {
        19 -> androidx.exifinterface.media.a_2.a(this, kClass, mutableCreationExtras)
        else -> d(com.bumptech.glide.c_2.A(kClass), mutableCreationExtras)
    }

    /**
     * Type 19 returns a new androidx.lifecycle.k0_2 whatever class is asked for; other types
     * ignore the extras and defer to r.
     */
    override fun d(c: Class<*>, mutableCreationExtras: E1.c_2): n0_2 = when (_androidx_arch_quirks_type_) {
        19 -> androidx.lifecycle.k0_2()
        else -> r(c)
    }

    override fun p(crt: String?) = when (_androidx_arch_quirks_type_) {
        else -> {}
    }

    override fun e(d: String?) = when (_androidx_arch_quirks_type_) {
        else -> {}
    }

    override fun isReady(): Boolean = when (_androidx_arch_quirks_type_) {
        else -> true
    }

    override fun f(): Long = when (_androidx_arch_quirks_type_) {
        else -> throw NoSuchElementException()
    }

    override fun endTracks(): Unit = when (_androidx_arch_quirks_type_) {
        else -> throw UnsupportedOperationException()
    }

    override fun next(): Boolean = when (_androidx_arch_quirks_type_) {
        else -> false
    }

    override fun g(codec: Any?, position: Xf.b_2?) = when (_androidx_arch_quirks_type_) {
        else -> {}
    }

    override fun maybeThrowError() = when (_androidx_arch_quirks_type_) {
        else -> {}
    }

    override fun h(codec: Any?, position: Xf.b_2?) = when (_androidx_arch_quirks_type_) {
        else -> {}
    }

    override fun track_2(out: Int, trackId: Int): y_2 = when (_androidx_arch_quirks_type_) {
        else -> throw UnsupportedOperationException()
    }

    override fun d(uri: Any?, mediaId: String?) = when (_androidx_arch_quirks_type_) {
        else -> {}
    }

    override fun w(settings: Any?, uri: Throwable?) = when (_androidx_arch_quirks_type_) {
        else -> {}
    }

    /**
     * Gives the same result as l(Wd.n_2.n, null).
     */
    override fun n(): fe.m_2 = when (_androidx_arch_quirks_type_) {
        else -> Wd.q_2(Wd.n_2.n, null)
    }

    override fun onUserEarnedReward(mediaId: RewardItem) = when (_androidx_arch_quirks_type_) {
        else -> {}
    }

    private fun ignoreReward(item: RewardItem) {}

    private fun ignoreRewardItem(item: RewardItem) {}

    override fun k(type: Throwable?) = when (_androidx_arch_quirks_type_) {
        else -> {}
    }

    override fun l(source: Wd.n_2?, playbackId: Wd.k_2?): fe.m_2 = when (_androidx_arch_quirks_type_) {
        else -> Wd.q_2(source, playbackId)
    }

    /**
     * Creates the codec by name, configures and starts it, and wraps the started codec with
     * configuration.f. If any step throws IOException or RuntimeException, the codec, when already
     * created, is released before the exception is rethrown, so a failed call leaves no live codec
     * behind.
     */
    @Throws(IOException::class)
    override fun b(configuration: U8.c_2): Yd.h_2 {
        var codec: MediaCodec? = null
        try {
            codec = createCodec(configuration)
            Trace.beginSection("configureCodec")
            val surface = configuration.d as Surface?
            val flags = if (surface == null && (configuration.a as Yd.k_2).h && Ld.t_2.a >= 35) {
                8
            } else {
                0
            }
            codec.configure(configuration.b as MediaFormat?, surface, configuration.e as MediaCrypto?, flags)
            Trace.endSection()
            Trace.beginSection("startCodec")
            codec.start()
            Trace.endSection()
            return E3.c_2(codec, configuration.f as com.facebook.applinks.a_2?)
        } catch (e: IOException) {
            codec?.release()
            throw e
        } catch (e: RuntimeException) {
            codec?.release()
            throw e
        }
    }

    /**
     * Shortens a stack trace by collapsing repeated cycles: when an element was seen before, the
     * span from its last position up to the current index is the candidate cycle, and it repeats
     * if the same number of elements starting here match it. Twenty identical frames come out as
     * ten, while A B A B C is kept whole; a non-repeating element resets the count.
     */
    override fun x(elements: Array<StackTraceElement?>): Array<StackTraceElement?> {
        val lastIndexByElement = HashMap<StackTraceElement?, Int>()
        val buffer = arrayOfNulls<StackTraceElement>(elements.size)
        var repeatCount = 1
        var outIndex = 0
        var index = 0
        while (index < elements.size) {
            val element = elements[index]
            val previousIndex = lastIndexByElement[element]
            var nextIndex = index
            var repeated = false
            if (previousIndex != null) {
                val length = index - previousIndex
                if (index + length <= elements.size) {
                    repeated = true
                    for (offset in 0 until length) {
                        if (elements[previousIndex + offset] != elements[index + offset]) {
                            repeated = false
                            break
                        }
                    }
                    if (repeated) {
                        // A repeated run is copied only while fewer than ten occurrences were kept, then skipped
                        if (repeatCount < 10) {
                            System.arraycopy(elements, index, buffer, outIndex, length)
                            outIndex += length
                            repeatCount++
                        }
                        // Jumps past the matched span whether it was copied or dropped; only the
                        // span's first element gets its last-seen index updated below.
                        nextIndex = index + length - 1
                    }
                }
            }
            if (!repeated) {
                buffer[outIndex] = elements[index]
                outIndex++
                repeatCount = 1
            }
            lastIndexByElement[element] = index
            index = nextIndex + 1
        }
        val trimmed = arrayOfNulls<StackTraceElement>(outIndex)
        System.arraycopy(buffer, 0, trimmed, 0, outIndex)
        // When nothing was dropped the caller gets the same array back, not the copy.
        return if (outIndex < elements.size) trimmed else elements
    }

    /**
     * When db.t() and db.q() both return true the callable runs directly on the caller; otherwise
     * it runs through eh.E_2.P with a context built by e0_2.w from db and inTransaction.
     */
    suspend fun execute(db: MetricsDb_Impl, inTransaction: Boolean, callable: Callable<*>): Any? {
        if (db.t() && db.q()) {
            return callable.call()
        }
        val transactionContext: Jg.j = e0_2.w(db, inTransaction)
        return eh.E_2.P(transactionContext) { callable.call() }
    }

    /**
     * The as? casts return null for null or for a value of another type instead of throwing;
     * asInteger and asString work the same way.
     */
    fun asFloat(value: Any?): Float? = value as? Float

    fun asInteger(value: Any?): Int? = value as? Int

    fun asString(value: Any?): String? = value as? String

    companion object {
        @JvmField
        var instance: ProfileInstallerHost? = null

        /**
         * Searches the base APK and then each split APK, in that order, for lib/<abi>/<zipEntry>,
         * trying the given ABIs in order. The first match is returned as an h9.f_2 holding the
         * still-open ZipFile and its entry, so the caller owns closing it; APKs without a match
         * are closed, and null comes back when none has the entry.
         */
        @JvmStatic
        fun getNativeLibraryDirectories(application: Context, zipDirectory: Array<String>, zipEntry: String, closeQuietly: jg.c_2): h9.f_2? {
            val applicationInfo = application.applicationInfo
            val splitSourceDirs = applicationInfo.splitSourceDirs
            val sourceDirs = if (splitSourceDirs != null && !splitSourceDirs.isEmpty()) {
                arrayOf(applicationInfo.sourceDir) + splitSourceDirs
            } else {
                arrayOf(applicationInfo.sourceDir)
            }
            var zipFile: ZipFile? = null
            for (currentHolderId in sourceDirs) {
                zipFile = null
                var attempt = 0
                // attempt++ < 5 allows at most five read-only opens per APK (mode 1 is
                // ZipFile.OPEN_READ), each IOException swallowed; an APK that never opens is
                // skipped.
                while (attempt++ < 5) {
                    try {
                        zipFile = ZipFile(File(currentHolderId), 1)
                        break
                    } catch (ignored: IOException) {
                    }
                }
                val openedZip = zipFile
                if (openedZip != null) {
                    attempt = 0
                    while (attempt++ < 5) {
                        for (abi in zipDirectory) {
                            val separator = File.separatorChar
                            // With abi arm64-v8a and zipEntry libfoo.so the path is
                            // lib/arm64-v8a/libfoo.so where the separator is '/'.
                            val entryPath = "lib" + separator + abi + separator + zipEntry
                            jg.c_2.l("Looking for %s in APK %s...", entryPath, currentHolderId)
                            val libraryEntry = openedZip.getEntry(entryPath)
                            if (libraryEntry != null) {
                                val result = h9.f_2(23, '\u0000')
                                result.b = openedZip
                                result.c = libraryEntry
                                return result
                            }
                        }
                    }
                    try {
                        openedZip.close()
                    } catch (ignored: IOException) {
                    }
                }
            }
            return null
        }

        /**
         * Does nothing for null and swallows IOException from close; other exceptions still reach
         * the caller.
         */
        @JvmStatic
        fun closeQuietly(closeableInterface: Closeable?) {
            if (closeableInterface != null) {
                try {
                    closeableInterface.close()
                } catch (iOException: IOException) {
                }
            }
        }

        @JvmStatic
        fun keepPath(track: Uh.x_2): Boolean {
            val colorScheme2 = Vh.e_2.e
            val colorScheme3 = Vh.c_2.a
            var string = track.a
            // Two lookups run in order, with Vh.c_2.a and then Vh.c_2.b, treating -1 as no match;
            // a hit trims string with Uh.j.A from just after it, and only when both miss is Uh.j.d
            // substituted, provided track.g() is non-null and string.h() is 2.
            var value = Uh.j.o(string, colorScheme3)
            if (value == -1) {
                value = Uh.j.o(string, Vh.c_2.b)
            }
            if (value != -1) {
                string = Uh.j.A(string, value + 1, 0, 2)
            } else if (track.g() != null && string.h() == 2) {
                string = Uh.j.d
            }
            return !bh.w_2.R(string.E(), ".class", true)
        }

        /**
         * Uses the name held in configuration.a for both the trace section and the codec; an
         * exception from createByCodecName reaches b while its codec variable is still null, so
         * nothing is released there.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun createCodec(uiModelDescription: U8.c_2): MediaCodec {
            val codecName = (uiModelDescription.a as Yd.k_2).a
            Trace.beginSection("createCodec:$codecName")
            val codec = MediaCodec.createByCodecName(codecName)
            Trace.endSection()
            return codec
        }
    }
}

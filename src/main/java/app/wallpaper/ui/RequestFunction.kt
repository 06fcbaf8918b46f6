package app.wallpaper.ui

import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Hc_2
import com.inmobi.media.be_2
import com.inmobi.media.ya_2
import com.moloco.sdk.internal.services.F_2
import com.moloco.sdk.internal.services.init.f_2
import com.moloco.sdk.internal.services.w_2
import com.moloco.sdk.publisher.MediationInfo
import com.prisanex.app.fragment.AiFragment
import app.async.PendingTask
import app.channel.ElementErrorHandler
import app.channel.EventChannel
import app.channel.PollResult
import app.configsearch.DispatchLambda
import app.date.Timestamp
import app.headers.RequestHeaders
import app.http.HeadersBuilder
import app.http.ProtocolVersion
import app.http.ResponseHeaders
import app.http.StatusCode
import app.http.client.RequestCapability
import app.http.client.RequestData
import app.http.client.ResponseData
import app.http.engine.EngineConfig
import app.io.InputSource
import app.io.channel.InputStreamChannel
import app.tasks.ChannelHolder
import app.wallpaper.util.SupportedCountries
import io.ktor.utils.io.s_2
import io.ktor.utils.io.t_2
import java.io.IOException
import java.net.HttpURLConnection
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/** Single-argument function whose behaviour and arguments depend on [mode]. */
class RequestFunction(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val mode: Int,
) : (Any?) -> Any? {

    /**
     * This builds mode 4. The config is not kept, and requestTime becomes third.
     */
    constructor(
        callContext: CoroutineContext,
        requestData: RequestData,
        config: EngineConfig,
        requestTime: Timestamp,
    ) : this(callContext, requestData, requestTime, 4)

    /**
     * This builds mode 3. The initializer is not kept.
     */
    constructor(
        initializer: f_2,
        services: F_2,
        mediationInfo: MediationInfo,
        appInfo: w_2,
    ) : this(services, mediationInfo, appInfo, 3)

    /**
     * The type of value depends on the mode; a wrong type throws ClassCastException at the cast.
     */
    override fun invoke(value: Any?): Any? {
        when (mode) {
            2 -> {
                val task = third as PendingTask
                val error = value as Throwable
                return ya_2.a(first as ya_2, second as String, task, error)
            }
            3 -> {
                val headers = value as HeadersBuilder
                RequestHeaders.appendCommon(headers, (first as F_2).e, second as MediationInfo)
                val bundle = (third as w_2).a
                // Only the one listed bundle is replaced; every other bundle is sent as is.
                headers.append(
                    "X-Moloco-App-Bundle",
                    if (bundle == "com.example.demo2") "com.example.sampleapp" else bundle
                )
                return Unit
            }
            4 -> {
                val connection = value as HttpURLConnection
                val responseCode = connection.responseCode
                val responseMessage = connection.responseMessage
                // The server's reason phrase wins. Without one, known codes use their standard
                // entry, and unknown codes get "Unknown Status Code".
                val status: StatusCode = if (responseMessage != null) {
                    StatusCode(responseCode, responseMessage)
                } else {
                    StatusCode.byValue[responseCode] ?: StatusCode(responseCode, "Unknown Status Code")
                }
                val callContext = first as CoroutineContext
                // These statuses carry no body to read
                val body: t_2 = if (listOf(StatusCode.NoContent.value, StatusCode.NotModified.value).contains(responseCode)) {
                    s_2.b
                } else {
                    // HttpURLConnection throws IOException here for error statuses, so the error
                    // stream is read instead. If both are null, s_2.b is used.
                    val stream = try {
                        connection.inputStream?.buffered()
                    } catch (e: IOException) {
                        connection.errorStream?.buffered()
                    }
                    if (stream != null) {
                        InputStreamChannel(InputSource(stream), callContext)
                    } else {
                        s_2.b
                    }
                }
                // The status line has a null key; mapping it to "" and dropping blank keys removes
                // it. Keys that collide after lowercasing keep the later entry.
                val headerFields = connection.headerFields
                    .mapKeys { it.key?.lowercase(Locale.getDefault()) ?: "" }
                    .filter { !it.key.isBlank() }
                val headers = ResponseHeaders(headerFields, 0)
                // A request carrying this capability is rejected
                if ((second as RequestData).attributes.getOrNull(RequestCapability.KEY) != null) {
                    throw ClassCastException()
                }
                return ResponseData(status, third as Timestamp, headers, ProtocolVersion.DEFAULT, body, callContext)
            }
            0 -> {
                val reason = value as String
                val country = Ref.ObjectRef<String>()
                country.element = Locale.getDefault().country
                // Countries outside SupportedCountries fall back to US.
                if (!SupportedCountries.contains(country.element)) {
                    country.element = "US"
                }
                val fragment = first as AiFragment
                fragment.lifecycleScope.launch(
                    block = ReportAiTask(second as FragmentActivity, fragment, country, reason, third as Bitmap, null)
                )
                return Unit
            }
            1 -> {
                val info = third as AdMetaInfo
                val nativeAd = value as InMobiNative
                return Hc_2.a(first as Hc_2, second as be_2, info, nativeAd)
            }
            else -> {
                // The error goes to the callback first, then the channel is closed, then queued
                // elements are drained. The loop ends at the first poll that yields no value.
                val error = value as Throwable
                (first as DispatchLambda).invoke(error)
                val holder = second as ChannelHolder
                (holder.channel as EventChannel).close(false, error)
                // Hand every element still queued to the error handler
                while (true) {
                    val element = PollResult.valueOrNull((holder.channel as EventChannel).poll()) ?: return Unit
                    (third as ElementErrorHandler).invoke(element, error)
                }
            }
        }
    }
}

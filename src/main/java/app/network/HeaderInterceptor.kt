/*
 * Rewrites each outgoing OkHttp request by appending a sign query parameter and adding the
 * User-Agent, charset, language, model, version and test-status headers, then passes it down the
 * chain. The signature and the User-Agent string are built on the first request and kept in this
 * instance's fields. Later changes to locale, screen density or the remote filter flag therefore
 * reach only Accept-Language, which is read again on each request. Locale and device strings that
 * fail ApiProvider.isPrintableAscii are replaced by fixed fallbacks.
 */
package app.network

import android.content.Context
import android.os.Build
import com.common.secure.ApiValidator
import com.facebook.appevents.j
import com.prisanex.app.WallpaperApplication
import app.ads.RemoteConfigManager
import app.app.AppContextHolder
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.Locale

class HeaderInterceptor(
    private val context: Context

) : Interceptor {
    private var userAgent: String? = null
    private var signature: String? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        val context = context
        val request = chain.request()
        val builder = request.newBuilder()
        val urlBuilder = request.url.newBuilder()

        // getSign takes only fixed values and the app context, so it is computed once. If it
        // returns null, it is tried again on the next request, and that request goes out without a
        // sign parameter.
        if (signature == null){
            signature = ApiValidator.getSign(
                j.D(context.applicationContext),
                "APP_KEY_PLACEHOLDER",
                "41"
            )
        }
        // 签名作为查询参数附加到请求地址
        signature?.let {
            urlBuilder.addQueryParameter("sign", it)
        }

        if (userAgent == null) {
            // OkHttp rejects header values that hold control or non-ASCII characters, so a locale
            // that fails the check falls back to US and en instead of breaking every request.
            val country =
                Locale.getDefault().country.takeIf { ApiProvider.isPrintableAscii(it) }
                    ?: "US"
            val language =
                Locale.getDefault().language.takeIf { ApiProvider.isPrintableAscii(it) } ?: "en"
            // Prefers the held context reference and falls back to the application context. The !!
            // throws if neither has been set when the first request is made.
            val displayContext = AppContextHolder.contextRef?.get() ?: WallpaperApplication.appContext!!
            val densityDpi = displayContext.resources.displayMetrics.densityDpi
            val remoteConfig = RemoteConfigManager.getInstance()
            // The cast requires the defaults map to hold a String under this key; a missing key or
            // a value of another type throws here.
            val filterDefault = remoteConfig.defaults["android_filter_sensitive_theme"] as String
            // Twelve %s slots are filled in order. For example, with country US, language en, SDK
            // 34 and density 440, the middle reads Country/US Language/en System/android
            // Version/34 Screen/440. Filter is 1 only when the remote value equals "1"; any other
            // value gives 0.
            userAgent = String.format(
                Locale.US,
                "%s/%s (%s/%s) Country/%s Language/%s System/%s Version/%s Screen/%s AbTest/%s Device/%s Filter/%s",
                "com.wallpapers.uhd.live.themes.widgets",
                "41", j.D(context.applicationContext),
                "APP_KEY_PLACEHOLDER",
                country, language,"android", Build.VERSION.SDK_INT.toString(),
                densityDpi.toString(), "0",
                "iphone",
                if (remoteConfig.getRemoteString("android_filter_sensitive_theme", filterDefault) == "1") "1" else "0"
            )
        }
        userAgent?.let {
            builder.addHeader("User-Agent", it)
        }
        builder.addHeader("Accept-Charset", "UTF-8")

        //Accept-Language
        try {
            // Locale.toString joins language and country with an underscore, for example en_US.
            val language = Locale.getDefault().toString()
            builder.addHeader("Accept-Language", language)
        } catch (e: Exception) {
            builder.addHeader("Accept-Language", "en_US")
        }

        var model = Build.MODEL
        // A model name that holds non-ASCII or control characters is sent as Unknown, so it cannot
        // fail header validation.
        if (!ApiProvider.isPrintableAscii(model)) {
            model = "Unknown"
        }

        //手机型号
        builder.addHeader("X-Model", model)
        builder.addHeader("Api-Version", "20")
        builder.addHeader("Res-Version", "1")
        builder.addHeader("Test-Status", WallpaperApplication.testResource.toString())
        builder.url(urlBuilder.build())
        val finalRequest = builder.build()
        return try {
            // Every exception from later interceptors or the call, including unchecked ones and
            // IOExceptions, is wrapped in a new IOException, so callers see all of them as I/O
            // failures.
            return chain.proceed(finalRequest)
        } catch (e: Exception) {
            throw IOException(e)
        }

    }
}

/*
 * Opens HTTP connections with redirects handled by hand, and launches reporting coroutines for an
 * attached request. connect applies the configured method and headers to each request. On a
 * redirect status it hands the connection to F_2.o and recurses on the Location, stopping at a
 * non-redirect response, an unusable Location or the hop limit. report launches a show or fallback
 * task on the request's own scope and dispatcher. appendQuery is a static helper that adds query
 * parameters to a URL string.
 */
package app.net

import android.net.Uri
import android.text.TextUtils
import com.moloco.sdk.internal.publisher.F_2
import app.icons.CoroutineDispatchers
import config.RemoteConfigService
import coroutines.CoroutineScope
import coroutines.CoroutineUtils
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import render.RenderTarget
import requests.HttpRequest
import sinks.Sink
import tasks.ReportFallbackTask
import tasks.ReportShowTask
import urls.UrlChecker

class RedirectingHttpClient(
    val url: String,
    val method: HttpMethod,
    val requestHeaders: HashMap<String, String>,
    val queryParams: HashMap<String, String>,
    val config: RemoteConfigService,
    val request: HttpRequest?,
) {
    var sink: Sink? = null

    var receiver: UserPresentReceiver? = null

    @Throws(IOException::class)
    fun connect(urlString: String): HttpURLConnection = connect(urlString, 0)

    @Throws(IOException::class)
    private fun connect(urlString: String, hops: Int): HttpURLConnection {
        val u = URL(urlString)
        var httpURLConnection: HttpURLConnection? = null
        return try {
            httpURLConnection =
                u.openConnection() as HttpURLConnection
            // Automatic following is off so that each redirect status reaches the when below,
            // where its Location can be checked.
            httpURLConnection.instanceFollowRedirects = false
            httpURLConnection.useCaches = false
            httpURLConnection.requestMethod = method.value()
            // Headers must be set before responseCode is read, because reading it sends the
            // request and a later setRequestProperty would throw.
            val headers = requestHeaders
            for ((key, value) in headers) {
                httpURLConnection.setRequestProperty(key, value)
            }
            // Redirects are followed manually, only to valid locations
            when (httpURLConnection.responseCode) {
                // A missing or invalid Location, or too many hops, returns the redirect response
                // itself. Each valid hop recurses with the same method and headers.
                301, 302, 303, 305, 307, 308 -> {
                    val loc = httpURLConnection.getHeaderField("Location")
                    if (TextUtils.isEmpty(loc) || !UrlChecker.isValid(loc) || hops >= MAX_REDIRECTS) {
                        httpURLConnection
                    } else {
                        F_2.o(httpURLConnection)
                        // The result of the recursive call becomes the result of the whole chain,
                        // so the caller only gets the final connection.
                        connect(urlString = loc, hops = hops + 1)
                    }
                }

                else -> httpURLConnection
            }
        } catch (th: Throwable) {
            // On any failure, such as an IOException from responseCode, the current connection
            // goes to F_2.o and the throwable is rethrown unchanged. That connection is still null
            // if openConnection itself failed.
            F_2.o(httpURLConnection)
            throw th
        }
    }

    /**
     * Nothing happens when request is null. A non-null url launches ReportShowTask for it, and a
     * null url launches ReportFallbackTask with the request's target instead. The casts throw if
     * scope, dispatchers or target hold other types.
     */
    fun report(url: String?) {
        request?.run {
            val scope = this.scope as CoroutineScope
            val dispatchers = this.dispatchers as CoroutineDispatchers
            if (url != null) {
                CoroutineUtils.launch(scope, dispatchers.dispatcher(), null, ReportShowTask(this, url, null), 2)
            } else {
                val target = this.target as RenderTarget
                CoroutineUtils.launch(scope, dispatchers.dispatcher(), null, ReportFallbackTask(this, target, null), 2)
            }
        }
    }

    companion object {
        @JvmField
        val DEFAULT_SINK = Sink()

        // Same follow-up limit the platform's HttpURLConnection applies to its own redirects.
        private const val MAX_REDIRECTS = 20

        @JvmStatic
        fun appendQuery(urlString: String, params: HashMap<String, String>): String {
            // An empty map returns the input string as it is, without parsing it.
            if (params.isEmpty()) {
                return urlString
            }

            val builder =
                Uri.parse(urlString).buildUpon()
            val paramsIterator = params.entries.iterator()
            while (paramsIterator.hasNext()) {
                val paramNext = paramsIterator.next()
                val name = paramNext.key
                val queryParameter = paramNext.value
                // Uri.Builder encodes each name and value and keeps any query already present, so
                // "/p" with q = "x y" becomes "/p?q=x%20y". Parameters follow HashMap iteration
                // order, which is not insertion order.
                builder.appendQueryParameter(
                    name,
                    queryParameter
                )
            }
            return builder.build().toString()
        }
    }
}

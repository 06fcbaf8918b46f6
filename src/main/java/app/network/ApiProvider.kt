/*
 * Provides the shared ApiService, a second object built by DependencyFactory kind 8, and helpers
 * for building request bodies and checking header-safe text.
 */
package app.network

import app.wallpaper.ui.DependencyFactory
import com.bumptech.glide.c_2
import com.facebook.appevents.j
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object ApiProvider {
    @get:Synchronized
    val apiService by c_2.J { createService() }
    val secondaryService = c_2.J { createRingtoneService() }

    @JvmStatic
    fun isPrintableAscii(str: String): Boolean {
        for (i in 0..<str.length) {
            // Codes 0 to 31 are control characters, and 127 or above is DEL or non-ASCII, so one
            // such char rejects the whole string; an empty string returns true because the loop
            // never runs.
            if (str[i].code <= 31 || str[i].code >= 127) {
                return false
            }
        }

        return true
    }

    /** The Retrofit service built by DependencyFactory kind 7. */
    private fun createService(): ApiService = DependencyFactory(7)() as ApiService

    /** The OkHttp client (HeaderInterceptor, request cache) built by DependencyFactory kind 8. */
    private fun createRingtoneService(): Any? = DependencyFactory(8)()

    @JvmStatic
    fun createJsonBody(json: String): RequestBody =
        json.toRequestBody(j.I("application/json;charset=UTF-8"))

}

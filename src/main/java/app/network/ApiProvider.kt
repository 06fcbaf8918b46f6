package app.network

import com.bumptech.glide.c_2
import com.facebook.appevents.j
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object ApiProvider {
    /**
     * Synchronized getter, so concurrent first reads of apiService are serialized.
     */
    @get:Synchronized
    val apiService by c_2.J { createService() }
    val secondaryService by c_2.J { createRingtoneService() }

    @JvmStatic
    fun isPrintableAscii(str: String): Boolean {
        for (i in 0..<str.length) {
            if (str[i].code <= 31 || str[i].code >= 127) {
                return false
            }
        }

        return true
    }

    @JvmStatic
    fun createJsonBody(json: String): RequestBody =
        json.toRequestBody(j.I("application/json;charset=UTF-8"))

}

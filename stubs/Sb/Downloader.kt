// Stand-in for the Fetch download library (com.tonyodev.fetch2, not served): the downloaders a
// fetch instance reads a url through: OkHttp for http(s), the file system for file:// urls and paths.
package Sb

import java.io.Closeable
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.InterruptedIOException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

interface Downloader {
    fun accepts(url: String): Boolean

    /** Opens [url]; throws [Failure] with the library's error when it can't be read. */
    fun open(url: String, headers: Map<String, String>, timeoutMillis: Long): Response

    /** An open response: its size (-1 unknown) and body; close() also aborts a transfer in progress. */
    class Response(
        @JvmField val contentLength: Long,
        @JvmField val body: InputStream,
        private val onClose: () -> Unit
    ) : Closeable {
        override fun close() = onClose()
    }

    class Failure(@JvmField val error: Jb.d_2, cause: Exception?) : IOException(error.name, cause)
}

class OkHttpDownloader(private val client: OkHttpClient) : Downloader {
    override fun accepts(url: String) = url.startsWith("http://") || url.startsWith("https://")

    override fun open(url: String, headers: Map<String, String>, timeoutMillis: Long): Downloader.Response {
        val request = okhttp3.Request.Builder().url(url).apply {
            headers.forEach { (name, value) -> header(name, value) }
        }.build()
        val call = client.newBuilder().callTimeout(timeoutMillis, TimeUnit.MILLISECONDS).build().newCall(request)
        val response = try {
            call.execute()
        } catch (e: IOException) {
            throw Downloader.Failure(errorOf(e), e)
        }
        if (!response.isSuccessful) {
            response.close()
            val error = if (response.code == 404) Jb.d_2.HTTP_NOT_FOUND else Jb.d_2.REQUEST_NOT_SUCCESSFUL
            throw Downloader.Failure(error, null)
        }
        val body = response.body ?: run {
            response.close()
            throw Downloader.Failure(Jb.d_2.EMPTY_RESPONSE_FROM_SERVER, null)
        }
        return Downloader.Response(body.contentLength(), body.byteStream()) {
            call.cancel()
            response.close()
        }
    }

    companion object {
        @JvmStatic
        fun errorOf(e: IOException): Jb.d_2 = when (e) {
            is Downloader.Failure -> e.error
            is UnknownHostException -> Jb.d_2.UNKNOWN_HOST
            is InterruptedIOException -> Jb.d_2.CONNECTION_TIMED_OUT
            else -> Jb.d_2.NO_NETWORK_CONNECTION
        }
    }
}

class FileDownloader : Downloader {
    override fun accepts(url: String) = url.startsWith("file://") || url.startsWith("/")

    override fun open(url: String, headers: Map<String, String>, timeoutMillis: Long): Downloader.Response {
        val file = File(url.removePrefix("file://"))
        val input = try {
            file.inputStream()
        } catch (e: FileNotFoundException) {
            throw Downloader.Failure(Jb.d_2.HTTP_NOT_FOUND, e)
        }
        return Downloader.Response(file.length(), input) { input.close() }
    }
}

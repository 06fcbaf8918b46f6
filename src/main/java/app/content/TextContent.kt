/*
 * Holds text as bytes encoded once with the media type's charset, or UTF-8 when it names none.
 */
package app.content

import encoding.toByteArray
import http.MediaType
import mediatypes.charset

class TextContent(val text: String, val contentType: MediaType) : ByteProvider() {

    private val bytes = text.toByteArray(contentType.charset() ?: Charsets.UTF_8)

    /**
     * Returns the byte length.
     */
    override fun getTimestamp() = bytes.size.toLong()

    override fun getConfig() = contentType

    override fun getBytes() = bytes

    override fun toString(): String = "TextContent[$contentType] \"${text.take(30)}\""
}

/*
 * Builds a codec string from a short binary record and wraps it in an object that is both an SQL
 * query and an instance factory: getSql returns the string, bind does nothing, and create always
 * throws o_2 built from it.
 */
package app.codec

import com.google.gson.o_2
import parsing.ByteScanner
import query.QueryProgram
import query.SqlQuery

class CodecStringParser(val codecString: String) : InstanceFactory, SqlQuery {

    constructor(codecString: String, flag: Boolean) : this(codecString)

    override fun getSql(): String {
        return codecString
    }

    override fun bind(program: QueryProgram) {}

    override fun create(): Any {
        throw o_2(codecString)
    }

    companion object {
        @JvmStatic
        fun parseCodec(data: ByteScanner): CodecStringParser? {
            data.skipBytes(2)
            val codecByte = data.readUnsignedByte()
            val code = (codecByte shr 1)
            // profileId takes bits 3 to 7 of the next byte as its low five bits and the first
            // byte's lowest bit as bit 5. For example, bytes 17 then 40 give code 8 and profileId
            // 37, which yields "hev1.08.37".
            val profileId = ((data.readUnsignedByte() shr 3) and 31) or ((codecByte and 1) shl 5)

            val prefix = when (code) {
                4, 5, 7 -> "dvhe"
                8 -> "hev1"
                9 -> "avc3"
                else -> return null
            }
            val codec = prefix + ".0" + code + (if (profileId >= 10) "." else ".0") + profileId
            return CodecStringParser(codec, false)
        }
    }
}

package app.json

internal object JsonEscapes {

    internal val escapeTable = arrayOfNulls<String>(93).apply {
        for (i in 0..31) {
            set(i, "\\u" + hexDigit(i shr 12) + hexDigit(i shr 8) + hexDigit(i shr 4) + hexDigit(i))
        }
        set('"'.code, "\\\"")
        set('\\'.code, "\\\\")
        set('\t'.code, "\\t")
        set(0x08, "\\b")
        set('\n'.code, "\\n")
        set('\r'.code, "\\r")
        set(0x0C, "\\f")
    }

    // 1 marks a control character written as a unicode escape; other entries hold the character after the backslash.
    internal val escapeFlags = ByteArray(93).apply {
        for (i in 0..31) this[i] = 1
        this['"'.code] = '"'.code.toByte()
        this['\\'.code] = '\\'.code.toByte()
        this['\t'.code] = 't'.code.toByte()
        this[0x08] = 'b'.code.toByte()
        this['\n'.code] = 'n'.code.toByte()
        this['\r'.code] = 'r'.code.toByte()
        this[0x0C] = 'f'.code.toByte()
    }

    internal fun appendEscaped(string: StringBuilder, value: String) {
        string.append('"')
        var lastPos = 0
        for (i in value.indices) {
            val c = value[i]
            // getOrElse returns null for codes 93 and above, so those characters, like unmapped
            // codes below 93, are copied unchanged.
            val escapedString = escapeTable.getOrElse(c.code) { null }
            if (escapedString != null) {
                // Copies the plain run since the last escape, then the escape itself.
                string.append(value, lastPos, i).append(escapedString)
                lastPos = i + 1
            }
        }
        if (lastPos != 0) string.append(value, lastPos, value.length)
        else string.append(value)
        string.append('"')
    }

    // Lower-case hex digit of the lowest four bits.
    internal fun hexDigit(i: Int): Char {
        return (i and 0xF).let { c ->
            if (c < 10) return@let c + '0'.code
            return@let c - 10 + 'a'.code
        }.toChar()
    }
}

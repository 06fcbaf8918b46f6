// Stands for a minified Room helper (StringUtil.appendPlaceholders) under the name the code uses.
// Member called: j(count, builder) appends count "?" placeholders separated by commas. Others may add theirs.
package E3

object f_2 {
    @JvmStatic
    fun j(count: Int, builder: StringBuilder) {
        for (i in 0 until count) {
            builder.append("?")
            if (i < count - 1) builder.append(",")
        }
    }
}

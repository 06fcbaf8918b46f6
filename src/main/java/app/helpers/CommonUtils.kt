/*
 * Collects small helpers with no state of their own: serializer dispatch on null, a float hash
 * step, billing result building, string assembly, spacer layout, report forwarding and writes to
 * an o_2 target. The StringBuilder and map helpers change the objects the caller passes in.
 */
package app.helpers

import L.o_2
import L.q_2
import L.s0_2

import android.widget.LinearLayout
import android.widget.Space

import com.android.billingclient.api.BillingResult

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Encoder

import s0.u0_2

object CommonUtils {
    /**
     * When the descriptor's b() is true, the value goes to encoder.o whatever it is; otherwise a
     * null value goes to encoder.q and only a non-null value reaches encoder.o.
     */
    fun encodeNullable(encoder: Encoder, serializer: KSerializer<Any?>, value: Any?) {
        if (serializer.descriptor.b()) {
            encoder.o(serializer, value)
            return
        }
        if (value == null) {
            encoder.q()
        } else {
            encoder.o(serializer, value)
        }
    }

    /**
     * Adds seed to the raw IEEE bit pattern, then multiplies, and Int overflow wraps silently; for
     * example 0.0f, seed 7 and multiplier 31 give 217, while -0.0f has a different bit pattern and
     * so gives a different result.
     */
    fun hashFloat(value: Float, seed: Int, multiplier: Int): Int {
        return (value.toBits() + seed) * multiplier
    }

    /**
     * The calls act on target, but the returned s0_2 wraps the separate wrapped argument.
     */
    fun createAndConfigure(target: o_2, value: u0_2, tag: r0.a_2, wrapped: o_2): s0_2 {
        q_2.K(target, tag, value)
        target.o()
        return s0_2(wrapped)
    }

    fun buildBillingResult(responseCode: Int, debugMessage: String): BillingResult {
        val builder = BillingResult.newBuilder()
        builder.setResponseCode(responseCode)
        builder.setDebugMessage(debugMessage)
        return builder.build()
    }

    /**
     * The number comes last in the result although it is the first parameter: concatThree(5, "a",
     * "b") returns "ab5".
     */
    fun concatThree(num: Int, first: String, second: String): String {
        return first + second + num
    }

    /**
     * The append helpers change the caller's builder and return its whole contents, including any
     * text it already held, not just the appended part.
     */
    fun appendLongChar(builder: StringBuilder, value: Long, char: Char): String {
        builder.append(value); builder.append(char); return builder.toString()
    }

    fun appendTwo(builder: StringBuilder, first: String, second: String): String {
        builder.append(first); builder.append(second); return builder.toString()
    }

    fun appendThree(builder: StringBuilder, first: String, second: String, third: String): String {
        builder.append(first); builder.append(second); builder.append(third); return builder.toString()
    }

    fun appendBoolChar(builder: StringBuilder, value: Boolean, char: Char): String {
        builder.append(value); builder.append(char); return builder.toString()
    }

    /**
     * Produces first, then num, then second: (3, "x", "y") gives a builder holding "x3y".
     */
    fun newStringBuilder(num: Int, first: String, second: String): StringBuilder {
        return StringBuilder(first).append(num).append(second)
    }

    fun addSpacer(
        width: Int,
        height: Int,
        weight: Float,
        container: sg.bigo.ads.p.a_2,
        spacer: Space
    ) {
        val params = LinearLayout.LayoutParams(width, height, weight)
        container.addView(spacer, params)
    }

    fun report(code: Int, value: Int, sep: String, prefix: String, msg: String) {
        sg.bigo.ads.bm.a_2.a(code, value, msg, prefix + sep)
    }

    /**
     * Appends prefix to the caller's suffix builder, which stays changed after the call, and
     * passes the builder's full text as the last argument.
     */
    fun reportWithSuffix(value: Int, code: Int, prefix: String, sep: String, suffix: StringBuilder) {
        val sb = suffix
        sb.append(prefix)
        sg.bigo.ads.bm.a_2.a(value, code, sep, sb.toString())
    }

    /**
     * block runs before target.K(code), so anything block does to target comes before the K call.
     */
    fun invokeAndFlush(argument: Int, block: T.d_2, holder: s0_2, target: o_2, code: Int) {
        block.invoke(holder, target, argument)
        target.K(code)
    }

    fun writeBooleans(target: o_2, first: Boolean, second: Boolean, third: Boolean, fourth: Boolean) {
        target.p(first)
        target.p(second)
        target.p(third)
        target.p(fourth)
    }

    fun requireNull(value: Any?) {
        if (value != null) throw ClassCastException()
    }

    /**
     * value2 is stored as its decimal string, and if key2 equals key1 the second put replaces
     * value1.
     */
    fun putEntries(key1: String, value1: String, map: MutableMap<String, String>, key2: String, value2: Int) {
        map.put(key1, value1); map.put(key2, value2.toString())
    }
}

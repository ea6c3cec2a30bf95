// Stand-in for the uni-app UTS runtime (the host that loads this plugin): console, JSON and Number.
package io.dcloud.uts

import android.util.Log
import org.json.JSONObject
import java.math.BigDecimal

object console {
    fun log(vararg args: Any?) {
        Log.i("console", args.joinToString(" "))
    }
}

object JSON {
    fun stringify(value: Any?): String = when (value) {
        null -> "null"
        is UTSJSONObject -> value.toJSONObject().toString()
        is String -> JSONObject.quote(value)
        else -> JSONObject.wrap(value)?.toString() ?: "null"
    }
}

/** Writes the number as JavaScript's Number.prototype.toString(radix) does: no ".0" on whole numbers. */
fun Number.toString(radix: Int): String {
    val value = toDouble()
    if (value.isNaN()) return "NaN"
    if (value.isInfinite()) return if (value > 0) "Infinity" else "-Infinity"
    // This always writes plain digits, unlike JavaScript, which writes exponent form from 1e21 up
    // and below 1e-6, as in "1e+21".
    if (radix == 10) return BigDecimal(value.toString()).stripTrailingZeros().toPlainString()
    val whole = BigDecimal(value).toBigInteger()
    var fraction = Math.abs(value - whole.toDouble())
    val text = StringBuilder(if (value < 0 && whole.signum() == 0) "-0" else whole.toString(radix))
    if (fraction > 0) text.append('.')
    var digits = 0
    while (fraction > 0 && digits++ < 52) {
        fraction *= radix
        val digit = fraction.toInt()
        text.append(Character.forDigit(digit, radix))
        fraction -= digit
    }
    return text.toString()
}

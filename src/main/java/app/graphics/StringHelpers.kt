/*
 * Small string-building and logging helpers used across the program. Most concatenate labels and
 * values and either return the StringBuilder for further appends or return its text. The log
 * helpers build a message and send it at warning or debug level under the given tag. Others name
 * JSON token codes, sum hash parts, fold a shape into a hash, create a Moshi adapter with a
 * not-null check, or put two map entries. Parameter order often differs from append order, so each
 * body, not its signature, decides what comes first.
 */
package app.graphics

import androidx.fragment.app.Fragment
import androidx.media3.common.util.Log
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import drawing.Shape
import java.lang.reflect.ParameterizedType
import java.util.HashMap
import kotlin.jvm.internal.Intrinsics

object StringHelpers {
    @JvmStatic
    fun concatFive(a: String, b: String, c: String, d: String, e: String): StringBuilder =
        StringBuilder(a).append(b).append(c).append(d).append(e)

    /** logWarnConcat under the name app.ui.detail.BatchWatchedLambda calls it by, with a message that may be null. */
    fun logWarning(prefix: String, message: String?, tag: String) = logWarnConcat(prefix, message.toString(), tag)

    @JvmStatic
    fun logWarnConcat(prefix: String, message: String, tag: String) {
        // Logs through the media3 Log class, whereas appendAndLogWarn and logWarnConcatTwo call
        // android.util.Log directly.
        Log.w(tag, StringBuilder(prefix).append(message).toString())
    }

    @JvmStatic
    fun appendAndLogWarn(builder: StringBuilder, part: String, tag: String) {
        builder.append(part)
        // Logs everything in the builder, including text appended before this call.
        android.util.Log.w(tag, builder.toString())
    }

    @JvmStatic
    fun tokenName(token: Int): String = when (token) {
        1 -> "BEGIN_ARRAY"
        2 -> "END_ARRAY"
        3 -> "BEGIN_OBJECT"
        4 -> "END_OBJECT"
        5 -> "NAME"
        6 -> "STRING"
        7 -> "NUMBER"
        8 -> "BOOLEAN"
        9 -> "NULL"
        10 -> "END_DOCUMENT"
        else -> "null"
    }

    @JvmStatic
    fun sumHashThree(c: Int, a: Int, b: Int): Int =
        androidx.datastore.preferences.protobuf.q_2.r(c) + a + b

    @JvmStatic
    fun sumHashFour(c: Int, a: Int, b: Int, d: Int): Int =
        androidx.datastore.preferences.protobuf.q_2.s(c) + a + b + d

    /**
     * Adds h1 before multiplying; for example, shape hash 5, h1 62 and h2 31 give (5 + 62) * 31 =
     * 2077.
     */
    @JvmStatic
    fun hashWithMultiplier(shape: Shape, h1: Int, h2: Int): Int = (shape.hashCode() + h1) * h2

    @JvmStatic
    fun createAdapter(moshi: Moshi, type: ParameterizedType, tag: String, warmup: String): JsonAdapter<Any> {
        // Looks the adapter up with no qualifier annotations; Moshi uses the tag as the field name
        // in its error messages.
        val adapter = moshi.adapter<Any>(type, emptySet<Annotation>(), tag)
        // Throws with warmup as the expression text if the adapter is null.
        Intrinsics.checkNotNullExpressionValue(adapter, warmup)
        return adapter
    }

    @JvmStatic
    fun concatIntPrefix(value: Int, suffix: String): String = value.toString() + suffix

    @JvmStatic
    fun concatIntSuffix(value: Int, a: String, b: String): String = a + b + value

    @JvmStatic
    fun appendStrThenInt(value: Int, str: String, builder: StringBuilder): String {
        builder.append(str)
        builder.append(value)
        return builder.toString()
    }

    @JvmStatic
    fun concatLongPrefix(value: Long, prefix: String): String =
        StringBuilder(prefix).append(value).toString()

    @JvmStatic
    fun appendLongThenStr(value: Long, str: String, builder: StringBuilder): String {
        builder.append(value)
        builder.append(str)
        return builder.toString()
    }

    @JvmStatic
    fun concatClassPrefix(klass: Class<*>, prefix: String): String =
        StringBuilder(prefix).append(klass).toString()

    @JvmStatic
    fun concatStrInt(prefix: String, value: Int): String =
        StringBuilder(prefix).append(value).toString()

    @JvmStatic
    fun concatFragment(prefix: String, fragment: Fragment, suffix: String): String =
        StringBuilder(prefix).append(fragment).append(suffix).toString()

    @JvmStatic
    fun concatFour(a: String, b: String, c: String, d: String): String =
        StringBuilder(a).append(b).append(c).append(d).toString()

    @JvmStatic
    fun concatFiveStrings(a: String, b: String, c: String, d: String, e: String): String =
        StringBuilder(a).append(b).append(c).append(d).append(e).toString()

    @JvmStatic
    fun appendFourStrings(builder: StringBuilder, a: String, b: String, c: String, d: String): String {
        builder.append(a)
        builder.append(b)
        builder.append(c)
        builder.append(d)
        return builder.toString()
    }

    @JvmStatic
    fun appendBoolThenStr(builder: StringBuilder, value: Boolean, tail: String): String {
        builder.append(value)
        builder.append(tail)
        return builder.toString()
    }

    @JvmStatic
    fun concatIntBetween(value: Int, prefix: String, mid: String, tail: String, a: String): StringBuilder =
        StringBuilder(prefix).append(mid).append(tail).append(value).append(a)

    /**
     * Two numbers between labels: 1, "a=", ", b=", ", c=", 2 give "a=1, b=2, c=", for the caller
     * to go on appending.
     */
    @JvmStatic
    fun startBuilder(first: Int, prefix: String, mid: String, tail: String, second: Int): StringBuilder =
        StringBuilder(prefix).append(first).append(mid).append(second).append(tail)

    @JvmStatic
    fun concatTwoBuilder(a: String, b: String): StringBuilder =
        StringBuilder().append(a).append(b)

    @JvmStatic
    fun concatFiveBuilder(prefix: String, a: String, b: String, c: String, d: String): StringBuilder =
        StringBuilder(prefix).append(a).append(b).append(c).append(d)

    /** [concatFiveBuilder] and [appendFourStrings] under the names app.theme tokens' toString calls. */
    @JvmStatic
    fun start(prefix: String, a: String, b: String, c: String, d: String): StringBuilder = concatFiveBuilder(prefix, a, b, c, d)
    @JvmStatic
    fun finish(builder: StringBuilder, a: String, b: String, c: String, d: String): String = appendFourStrings(builder, a, b, c, d)

    @JvmStatic
    fun logWarnIntConcat(value: Int, prefix: String, tag: String) {
        Log.w(tag, StringBuilder(prefix).append(value).toString())
    }

    @JvmStatic
    fun appendMixedFour(value: Int, head: String, mid: String, tail: String, builder: StringBuilder) {
        builder.append(head)
        builder.append(mid)
        builder.append(value)
        builder.append(tail)
    }

    @JvmStatic
    fun putTwoEntries(base: Int, map: HashMap<String, Int>, keyA: String, offsetA: Int, keyB: String) {
        map.put(keyA, base)
        map.put(keyB, offsetA)
    }

    @JvmStatic
    fun appendLongBetween(value: Long, prefix: String, suffix: String, builder: StringBuilder) {
        builder.append(prefix)
        builder.append(value)
        builder.append(suffix)
    }

    @JvmStatic
    fun logWarnConcatTwo(prefix: String, middle: String, tag: String) {
        // Same message shape as logWarnConcat, but sent through android.util.Log.
        android.util.Log.w(tag, StringBuilder(prefix).append(middle).toString())
    }

    @JvmStatic
    fun appendIntPair(builder: StringBuilder, first: Int, separator: String, second: Int, tail: String) {
        builder.append(first)
        builder.append(separator)
        builder.append(second)
        builder.append(tail)
    }

    @JvmStatic
    fun appendAndLogDebug(builder: StringBuilder, part: String, tag: String) {
        builder.append(part)
        // Logs the whole builder at debug level after appending part.
        android.util.Log.d(tag, builder.toString())
    }
}

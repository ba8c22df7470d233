/*
 * Top-level helpers that work independently of one another: they map sync and server exceptions to
 * error enums, adjust TextView padding and line spacing from font metrics, add integers with an
 * overflow check, drain iterators, look up map entries, build fixed US date-time formats and turn
 * runtime strings into hour-and-minute labels. The only mutable top-level state is workerThread,
 * which nothing here reads or writes.
 */
package app.util2

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Outline
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.icu.text.DecimalFormatSymbols
import android.os.Build
import android.text.InputType
import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.method.PasswordTransformationMethod
import android.util.TypedValue
import android.view.ActionMode
import android.view.View
import android.widget.TextView
import app.privavia.HttpException
import app.privavia.ListParseException
import app.privavia.PrivaViaApiException
import app.privavia.PrivaViaSyncError
import app.library.PreferenceKeys
import app.sync5.ErrorKind
import app.sync5.ServerMediaKind
import app.sync5.ServerException
import app.tracking.IdParser
import app.tracking.TrackingExternalIds
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.MemberAccess
import com.sysalin.tv.updater.UpdateInstallResultReceiver
import graphics.Color2
import kotlin.collections.AbstractMutableMap
import text.TextLayoutParams
import java.io.File
import java.io.IOException
import java.io.StringReader
import java.lang.reflect.Field
import java.math.RoundingMode
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import app.async.AppHelpers
import java.util.stream.IntStream

const val ZERO: Int = 0

/**
 * A 429 status becomes RATE_LIMIT, while any other HTTP status and any unlisted exception type
 * fall back to UNAVAILABLE.
 */
fun classifyError(t: Exception): PrivaViaSyncError {
    return when (t) {
        is PrivaViaApiException -> PrivaViaSyncError.AUTHORIZATION_REVOKED
        is ListParseException -> PrivaViaSyncError.INVALID_RESPONSE
        is HttpException -> if (t.statusCode == 429) PrivaViaSyncError.RATE_LIMIT else PrivaViaSyncError.UNAVAILABLE
        else -> PrivaViaSyncError.UNAVAILABLE
    }
}

/**
 * Runs [block], one PrivaVia write for [account], then marks [buckets] of the held sync snapshot
 * stale, so the data the write changed is pulled again (a failed write throws and marks none).
 */
suspend fun <T> app.privavia.PrivaViaSyncRepository.runWithInvalidation(
    account: app.privavia.AccountScope,
    buckets: Set<app.privavia.PrivaViaSyncBucket>,
    block: suspend () -> T,
): T {
    val result = block()
    // Invalidation happens after block returns and before the result is handed back, so the marks
    // are in place by the time the caller sees the result.
    invalidate(account, buckets)
    return result
}

fun getFailureReason(t: Exception): ErrorKind {
    // Any exception that is not a ServerException falls back to FAILED.
    return (t as? ServerException)?.failure ?: ErrorKind.FAILED
}

fun setCompoundDrawableTint(textView: TextView, tint: ColorStateList?) {
    textView.setCompoundDrawableTintList(tint)
}

fun setCompoundDrawableTintMode(textView: TextView, tintMode: PorterDuff.Mode?) {
    textView.setCompoundDrawableTintMode(tintMode)
}

fun setLastBaselineToBottomHeight(textView: TextView, lastBaselineToBottomHeight: Int) {
    // The bottom metric depends on includeFontPadding, and the computed value replaces the
    // existing bottom padding rather than adding to it. For example, a descent of 5 and a target
    // of 20 give a bottom padding of 15. If the target is not larger than the metric's absolute
    // value, the padding is left unchanged.
    if (lastBaselineToBottomHeight < 0) throw IllegalArgumentException()
    var fontMetrics = textView.paint.fontMetricsInt
    val fontMetricsBottom = if (textView.includeFontPadding) fontMetrics.bottom else fontMetrics.descent
    if (lastBaselineToBottomHeight > Math.abs(fontMetricsBottom)) {
        val paddingBottomAdd = lastBaselineToBottomHeight - fontMetricsBottom
        textView.setPadding(
            textView.paddingLeft,
            textView.paddingTop,
            textView.paddingRight,
            paddingBottomAdd
        )
    }
}

fun setTextLineHeight(textView: TextView, lineHeight: Int) {
    // getFontMetricsInt(null) returns the font's default line spacing, and the difference is
    // applied as extra spacing with a multiplier of 1. For example, a spacing of 19 and a
    // lineHeight of 24 give 5 extra pixels. When the two are equal, the current spacing is kept.
    if (lineHeight < 0) throw IllegalArgumentException()
    val fontMetricsInt = textView.paint.getFontMetricsInt(null)
    if (lineHeight != fontMetricsInt) {
        textView.setLineSpacing((lineHeight - fontMetricsInt).toFloat(), 1.0f)
    }
}

fun charsStream(sequence: CharSequence): IntStream {
    return sequence.chars()
}

fun checkedAdd(a: Int, b: Int): Int {
    // The sum is taken in Long, where it cannot overflow. Narrowing to Int changes the value only
    // when it is out of range: Int.MAX_VALUE + 1 gives 2147483648 as a Long but -2147483648 as an
    // Int, so the call throws.
    val result = a.toLong() + b.toLong()
    val resultInt = result.toInt()
    if (result != resultInt.toLong()) {
        throw ArithmeticException("overflow: checkedAdd($a, $b)")
    }
    return resultInt
}

fun removeAll(iterator: MutableIterator<*>) {
    // The iterator must support remove, and each remove needs a preceding next.
    while (iterator.hasNext()) {
        iterator.next()
        iterator.remove()
    }
}

fun codePointStream(sequence: CharSequence): IntStream {
    return sequence.codePoints()
}

fun containsEntry(map: AbstractMutableMap<Any, Any?>, entry: Map.Entry<Any, Any?>): Boolean {
    val stored = map[entry.key]
    val actual = stored
    // A non-null stored value is compared with equals. A null lookup cannot tell a missing key
    // from a key mapped to null, so containsKey decides that case.
    actual?.let { return it == entry.value }
    return entry.value == null && map.containsKey(entry.key)
}

fun toContentType(mediaType: ServerMediaKind): ContentType {
    // Only MOVIE and SERIES have matching types; every other kind becomes UNKNOWN.
    return when (mediaType) {
        ServerMediaKind.MOVIE -> ContentType.MOVIE
        ServerMediaKind.SERIES -> ContentType.SERIES
        else -> ContentType.UNKNOWN
    }
}

fun firstNonNull(firstNonNull: Any?, secondNonNull: Any?): Any {
    // Returns the first argument if it is non-null, otherwise the second, and throws only when
    // both are null.
    return if (firstNonNull != null) firstNonNull else secondNonNull ?: throw NullPointerException("Both parameters are null")
}

var workerThread: Thread? = null

fun getDrawableOutline(drawable: Drawable, outline: Outline) {
    drawable.getOutline(outline)
}

fun createDateTimeFormat(dateStyle: Int, timeStyle: Int): SimpleDateFormat {
    // The pattern is fixed to Locale.US whatever the device locale. For example, MEDIUM with SHORT
    // gives "MMM d, yyyy h:mm a".
    val pattern = StringBuilder()
    // Format date
    when (dateStyle) {
        DateFormat.FULL -> pattern.append("EEEE, MMMM d, yyyy")
        DateFormat.LONG -> pattern.append("MMMM d, yyyy")
        DateFormat.MEDIUM -> pattern.append("MMM d, yyyy")
        DateFormat.SHORT -> pattern.append("M/d/yy")
        else -> throw IllegalArgumentException("Unknown DateFormat style: $dateStyle")
    }

    // Place a space between date and time
    pattern.append(" ")

    // Format time.
    when (timeStyle) {
        DateFormat.FULL, DateFormat.LONG -> pattern.append("h:mm:ss a z")
        DateFormat.MEDIUM -> pattern.append("h:mm:ss a")
        DateFormat.SHORT -> pattern.append("h:mm a")
        else -> throw IllegalArgumentException("Unknown DateFormat style: $timeStyle")
    }
    return SimpleDateFormat(pattern.toString(), Locale.US)
}

/**
 * Kotlin's % keeps the sign of the dividend, so negative results are shifted up. For example, -1
 * gives 65535 and 70000 gives 4464.
 */
fun toUnsigned16(value: Int): Int = (value % 65536).let { if (it >= 0) it else it + 65536 }

fun formatRuntime(runtime: String?): String? {
    // Null, blank and non-positive durations give null, and unparseable text is returned unchanged
    // and untrimmed. For example, 135 minutes gives "2h 15m", 120 gives "2h" and 45 gives "45m".
    if (runtime == null) return null
    val normalized = runtime.trim().lowercase(Locale.ROOT)
    if (normalized.isBlank()) return null

    val totalMinutes = AppHelpers.parseDurationMinutes(normalized) ?: return runtime
    if (totalMinutes <= 0) return null

    val hours = totalMinutes / 60
    val minutes = totalMinutes % 60
    return when {
        hours > 0 && minutes > 0 -> "${hours}h ${minutes}m"
        hours > 0 -> "${hours}h"
        else -> "${minutes}m"
    }
}

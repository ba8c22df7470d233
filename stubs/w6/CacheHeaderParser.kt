// Stand-in for w6.CacheHeaderParser, a minified HTTP library's header-value helpers.
package w6

object CacheHeaderParser {
    /** A directive's seconds: [fallback] when missing or not a number, 0 when negative, capped at Int.MAX_VALUE. */
    @JvmStatic
    fun parseSeconds(value: String?, fallback: Int): Int {
        val seconds = value?.toLongOrNull() ?: return fallback
        return seconds.coerceIn(0L, Int.MAX_VALUE.toLong()).toInt()
    }
}

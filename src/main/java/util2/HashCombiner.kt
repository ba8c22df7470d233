package util2

/**
 * Shared string helpers that many files call under this name; only the members they call.
 */
object HashCombiner {
    /** Joins the parts in order, as a string template would; a null part reads "null". */
    @JvmStatic
    fun concat(vararg parts: String?): String = parts.joinToString("")

    /** One data-class hash step: (hash of [value] + [seed]) * [prime]. */
    @JvmStatic
    fun combineInt(value: Int, seed: Int, prime: Int): Int = (value.hashCode() + seed) * prime

    /** The same step for a Long value, with the value last. */
    @JvmStatic
    fun combineLong(seed: Int, prime: Int, value: Long): Int = (value.hashCode() + seed) * prime

    /** [value] in lower case by the rules of [locale]; the other arguments only name the call. */
    @JvmStatic
    fun toLowerCaseChecked(locale: java.util.Locale, localeName: String, value: String, valueLocale: java.util.Locale, call: String): String =
        value.lowercase(locale)
    /** One step of a data-class hash: (acc + hash of value) * multiplier. */
    @JvmStatic
    fun combineBoolean(acc: Int, multiplier: Int, value: Boolean): Int = (acc + value.hashCode()) * multiplier

    /** prefix, the Long, then middle: the start of a data-class toString. */
    @JvmStatic
    fun startLongBuilder(value: Long, prefix: String, middle: String): StringBuilder =
        StringBuilder(prefix).append(value).append(middle)
}

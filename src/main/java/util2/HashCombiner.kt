package util2

/**
 * Shared string helpers that many files call under this name; only the members they call.
 */
object HashCombiner {
    /** Joins the parts in order, as a string template would; a null part reads "null". */
    @JvmStatic
    fun concat(vararg parts: String?): String = parts.joinToString("")

    /** [value] after [prefix] (the stream handler's name, app.navigation.StreamLaunchHandler). */
    @JvmStatic
    fun prefixed(prefix: String, value: String?): String = concat(prefix, value)

    /** The same joining under the names other callers use. */
    @JvmStatic
    fun combine(vararg parts: String?): String = parts.joinToString("")

    @JvmStatic
    fun join(vararg parts: String?): String = parts.joinToString("")

    /** One data-class hash step under the name other callers use: (acc + hash of [value]) * [prime]. */
    @JvmStatic
    fun combine(value: Int, acc: Int, prime: Int): Int = mixInt(value, acc, prime)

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

    /** One data-class hash step: (acc + hash of [value]) * [prime]. */
    @JvmStatic
    fun mixInt(value: Int, acc: Int, prime: Int): Int = (acc + value.hashCode()) * prime

    /** One data-class hash step for a Boolean: (acc + hash of [value]) * [multiplier]. */
    @JvmStatic
    fun mixBoolean(acc: Int, multiplier: Int, value: Boolean): Int = (acc + value.hashCode()) * multiplier

    /** One data-class hash step for a Long: (acc + hash of [value]) * [multiplier]. */
    @JvmStatic
    fun mixLong(acc: Int, multiplier: Int, value: Long): Int = (acc + value.hashCode()) * multiplier

    /** The same step for an object, a list among them: a null [value] hashes as 0. */
    @JvmStatic
    fun mixObject(acc: Int, multiplier: Int, value: Any?): Int = (acc + (value?.hashCode() ?: 0)) * multiplier

    /** prefix, the Long, then middle: the start of a data-class toString. */
    @JvmStatic
    fun startWithLong(value: Long, prefix: String, middle: String): StringBuilder =
        StringBuilder(prefix).append(value).append(middle)

    /** prefix, the first Boolean, middle, the second, then tail: the start of a data-class toString. */
    @JvmStatic
    fun startWithBooleans(prefix: String, first: Boolean, middle: String, second: Boolean, tail: String): StringBuilder =
        StringBuilder(prefix).append(first).append(middle).append(second).append(tail)

    /** [name] followed by [suffix], such as a file name and its extension. */
    @JvmStatic
    fun withSuffix(name: String, suffix: String): String = name + suffix

    /** Logs the joined [parts] as an error under [tag]. */
    @JvmStatic
    fun logError(prefix: String, id: String?, separator: String, message: String?, tag: String) {
        android.util.Log.e(tag, prefix + id + separator + message)
    }
}

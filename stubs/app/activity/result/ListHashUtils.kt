// Stand-in for an R8-merged string helper (minified app.activity.result.ListHashUtils) that lowered toString calls.
package app.activity.result

object ListHashUtils {
    /** [prefix], then [value], then [suffix]. */
    @JvmStatic
    fun concat(value: Int, prefix: String, suffix: String): String = prefix + value + suffix

    /** [first], [middle], [second], [tail], then [third]: a progress key such as "tt1_s1e2". */
    @JvmStatic
    fun concat(first: String?, middle: String, second: Int, tail: String, third: Int): String =
        first + middle + second + tail + third

    /** [prefix], then [value], then [suffix]. */
    @JvmStatic
    fun concatInt(value: Int, prefix: String, suffix: String): String = prefix + value + suffix

    /** [prefix], [first], [middle], [second], then [suffix]. */
    @JvmStatic
    fun concatIntPair(prefix: String, first: Int, middle: String, second: Int, suffix: String): String =
        prefix + first + middle + second + suffix

    /** [prefix], then [value], then [suffix]. */
    @JvmStatic
    fun wrap(value: Int, prefix: String, suffix: String): String = prefix + value + suffix

    /** Appends [value], then [suffix], to [builder] and returns the whole. */
    @JvmStatic
    fun appendIntThenStr(value: Int, suffix: String, builder: StringBuilder): String =
        builder.append(value).append(suffix).toString()

    /** Appends [value], [middle], [flag], then [tail] to [builder]: two fields of a data-class toString. */
    @JvmStatic
    fun appendIntAndBoolean(value: Int, middle: String, tail: String, builder: StringBuilder, flag: Boolean): StringBuilder =
        builder.append(value).append(middle).append(flag).append(tail)
}

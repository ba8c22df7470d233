// Stand-in for an R8-merged StringBuilder helper (minified androidx.recyclerview.widget.c_2): appends four strings, and data-class hash and toString steps; m is String.format of the first n arguments; s is Regex(pattern).find from an index.
package androidx.recyclerview.widget

object c_2 {
    @JvmStatic
    fun C(builder: StringBuilder, a: String?, b: String?, c: String?, d: String?) {
        builder.append(a).append(b).append(c).append(d)
    }

    /** One data-class hash step for a Double: (acc + hash of value) * multiplier. */
    @JvmStatic
    fun a(acc: Int, multiplier: Int, value: Double): Int = (acc + value.hashCode()) * multiplier

    /** prefix, then the Int, the middle text and the Long: the start of a data-class toString. */
    @JvmStatic
    fun o(last: Long, prefix: String, first: Int, middle: String): StringBuilder =
        StringBuilder(prefix).append(first).append(middle).append(last)

    /** Appends [flag], [middle], [value], then [tail]: two fields of a data-class toString, the Boolean first. */
    @JvmStatic
    fun v(value: Int, middle: String, tail: String, builder: StringBuilder, flag: Boolean) {
        builder.append(flag).append(middle).append(value).append(tail)
    }

    @JvmStatic
    fun m(args: Array<Any?>, count: Int, format: String, message: String): String = String.format(format, *args.copyOf(count))

    /** The first match of [pattern] in [input] from [startIndex] (Regex.find with its defaults' mask and marker). */
    @JvmStatic
    fun s(pattern: String, input: CharSequence, startIndex: Int, mask: Int, marker: Any?): MatchResult? =
        Regex(pattern).find(input, startIndex)
}

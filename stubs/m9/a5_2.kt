// Stand-in for m9.a5_2, R8-merged toString helpers as the lowered value classes call them.
package m9

object a5_2 {
    /** A toString builder: [prefix], [first], [middle], [second], then [next]. */
    @JvmStatic
    fun r(first: Int, prefix: String?, middle: String?, next: String?, second: Int): StringBuilder =
        StringBuilder().append(prefix).append(first).append(middle).append(second).append(next)

    /** Appends [first], [firstLabel], [second], then [secondLabel] to [builder]. */
    @JvmStatic
    fun D(firstLabel: String?, secondLabel: String?, builder: StringBuilder, first: Boolean, second: Boolean) {
        builder.append(first).append(firstLabel).append(second).append(secondLabel)
    }

    /** [prefix], [value], then [suffix]. */
    @JvmStatic
    fun g(value: Long, prefix: String?, suffix: String?): String = prefix + value + suffix
}

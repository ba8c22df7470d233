package util2

/**
 * Shared string helpers that many files call under this name; only the members they call.
 */
object HashCombiner {
    /** Joins the parts in order, as a string template would; a null part reads "null". */
    @JvmStatic
    fun concat(vararg parts: String?): String = parts.joinToString("")

    /** One step of a data-class hash: (acc + hash of value) * multiplier. */
    @JvmStatic
    fun combineLong(acc: Int, multiplier: Int, value: Long): Int = (acc + value.hashCode()) * multiplier
}

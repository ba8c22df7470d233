// Stand-in for an R8-merged hash helper (minified util.HashCombiner) that lowered data-class hashCode calls.
package util

object HashCombiner {
    /** One step of a data class hash: ([acc] + the hash of [value]) times [multiplier]. */
    @JvmStatic
    fun combine(value: Int, acc: Int, multiplier: Int): Int = (acc + Integer.hashCode(value)) * multiplier
}

// Stand-in for a data-class hash step under an invented name: folds a packed colour (a Long) into a running hash.
package hashing

object HashCombiner {
    @JvmStatic
    fun mixLong(seed: Int, prime: Int, value: Long): Int = (seed + value.hashCode()) * prime
}

/*
 * Wraps standard map operations: sequencing, merging pairs, bulk puts and sorting.
 */
@file:JvmName("MapsKtCopy")

package kotlin.collections

import app.mapping.MutableMapType
import java.util.SortedMap
import kotlin.sequences.Sequence

fun <K, V> a(map: LinkedHashMap<K, V>): Sequence<Map.Entry<K, V>> {
    return map.asSequence()
}

fun <K, V> b(map: Map<out K, V>, pairs: ArrayList<Pair<K, V>>): Map<K, V> {
    // Returns a new map; a pair whose key already exists replaces the old value.
    return map.plus(pairs)
}

fun <K, V> c(map: MutableMapType<K, V>, pairs: Array<out Pair<K, V>>) {
    map.putAll(pairs)
}

fun <K : Comparable<K>, V> d(map: LinkedHashMap<K, V>): SortedMap<K, V> {
    // Returns a new map ordered by natural key order.
    return map.toSortedMap()
}

package maps

/** The entries of [map], read through its keys and get: a view, so it follows the map. */
class MapEntrySet<K, V>(private val map: Map<K, V>) : AbstractSet<Map.Entry<K, V>>() {
    override val size: Int get() = map.size

    override fun iterator(): Iterator<Map.Entry<K, V>> =
        map.keys.asSequence().map { key -> java.util.AbstractMap.SimpleImmutableEntry(key, map.getValue(key)) }.iterator()
}

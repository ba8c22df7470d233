// Stand-in for collection.IteratorWithAdditions, arch-core's SafeIterableMap iterator as LiveData
// copy names it: walks the map's entries as they were when it started, so observers added during a dispatch wait for
// the next one.
package collection

class IteratorWithAdditions(map: SafeIterableMap) : Iterator<Map.Entry<Any?, Any?>> {
    private val snapshot = map.entries.entries.map { java.util.AbstractMap.SimpleImmutableEntry(it.key, it.value) }.iterator()

    override fun hasNext(): Boolean = snapshot.hasNext()

    override fun next(): Map.Entry<Any?, Any?> = snapshot.next()
}

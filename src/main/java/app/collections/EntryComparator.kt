package app.collections

// Compares the stored values of two hash trie nodes, one instance per pair of map kinds.
internal class EntryComparator(private val kind: Int) : (Any?, Any?) -> Boolean {
    /**
     * Kinds 0, 1, 4 and 5 compare LinkedValue against LinkedValue. The others compare against a raw value
     * from a plain hash map. Only the value component is compared, so the neighbour links never
     * affect equality.
     */
    override fun invoke(a: Any?, b: Any?): Boolean = when (kind) {
        0 -> (a as LinkedValue).first == (b as LinkedValue).first
        1 -> (a as LinkedValue).first == (b as LinkedValue).first
        2 -> (a as LinkedValue).first == b
        3 -> (a as LinkedValue).first == b
        4 -> (a as LinkedValue).first == (b as LinkedValue).first
        5 -> (a as LinkedValue).first == (b as LinkedValue).first
        6 -> (a as LinkedValue).first == b
        else -> (a as LinkedValue).first == b
    }

    companion object {
        val mapWithMap = EntryComparator(0)
        val mapWithBuilder = EntryComparator(1)
        val mapWithHashMap = EntryComparator(2)
        val mapWithHashMapBuilder = EntryComparator(3)
        val builderWithMap = EntryComparator(4)
        val builderWithBuilder = EntryComparator(5)
        val builderWithHashMap = EntryComparator(6)
        val builderWithHashMapBuilder = EntryComparator(7)
    }
}

/*
 * A read-only map that stores each key in a PersistentHashMap against a LinkedValue and keeps the
 * two ends of the key chain; reads return only the value component. equals compares trie nodes
 * directly, through an EntryComparator, when the other map is one of four known kinds. For any
 * other map it falls back to AbstractMap's entry comparison. Entries and keys are exposed as
 * PersistentMapSetView with kind 0 or 1, and values as OrderedMapValues.
 */
package app.collections

import app.collections.hashmap.OrderedMapValues
import app.collections.internal.EndOfChain
import app.mapping.ReadOnlyMapType
import kotlin.collections.AbstractMap
import kotlinx.collections.immutable.implementations.immutableMap.PersistentHashMap
import kotlinx.collections.immutable.implementations.immutableMap.PersistentHashMapBuilder

/**
 * Keeps insertion order through linked keys. Each LinkedValue holds the value, the previous key and
 * the next key, and EndOfChain marks both ends.
 */
internal class PersistentMap(
    val firstKey: Any?,
    val lastKey: Any?,
    val hashMap: PersistentHashMap<Any?, LinkedValue>,
) : AbstractMap<Any?, Any?>(), ReadOnlyMapType {
    companion object {
        /**
         * Both ends are EndOfChain, the same state PersistentMapBuilder.clear leaves behind.
         */
        val EMPTY = PersistentMap(EndOfChain, EndOfChain, PersistentHashMap.emptyOf())
    }

    override val size: Int get() = hashMap.size

    override fun containsKey(key: Any?): Boolean = hashMap.containsKey(key)

    override fun get(key: Any?): Any? {
        val triple = hashMap.get(key)
        return triple?.first
    }

    @Suppress("UNCHECKED_CAST")
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Map<*, *>) return false
        // Maps of different sizes are rejected before any trie comparison.
        if (size != other.size) return false
        when (other) {
            is PersistentMap -> return hashMap.node.equalsWith(other.hashMap.node, EntryComparator.mapWithMap)
            is PersistentMapBuilder ->
                return hashMap.node.equalsWith(other.hashMapBuilder.node, EntryComparator.mapWithBuilder)
            is PersistentHashMap<*, *> ->
                return hashMap.node.equalsWith(
                    (other as PersistentHashMap<Any?, Any?>).node, EntryComparator.mapWithHashMap
                )
            is PersistentHashMapBuilder<*, *> ->
                return hashMap.node.equalsWith(
                    (other as PersistentHashMapBuilder<Any?, Any?>).node, EntryComparator.mapWithHashMapBuilder
                )
        }
        return super.equals(other)
    }

    override val entries: Set<Map.Entry<Any?, Any?>>
        get() = PersistentMapSetView(this, 0)

    override val keys: Set<Any?>
        get() = PersistentMapSetView(this, 1)

    override val values: Collection<Any?>
        get() = OrderedMapValues(this)
}

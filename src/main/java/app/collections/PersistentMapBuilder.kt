/*
 * The mutable counterpart of PersistentMap: it edits a PersistentHashMapBuilder of LinkedValue
 * triples and keeps the doubly linked key chain and its firstKey and lastKey ends in step. Each
 * write that changes a value or a link sets map to null, dropping the PersistentMap the builder
 * started from. put appends new keys at the tail and remove splices the neighbours together.
 */
package app.collections

import app.collections.hashmap.OrderedMapBuilderEntries
import app.collections.hashmap.OrderedMapBuilderKeys
import app.collections.hashmap.OrderedMapBuilderValues
import app.collections.internal.EndOfChain
import app.mapping.MutableMapType
import app.util2.AppHelpers2
import kotlin.collections.AbstractMutableMap
import kotlinx.collections.immutable.implementations.immutableMap.PersistentHashMap
import kotlinx.collections.immutable.implementations.immutableMap.PersistentHashMapBuilder

internal class PersistentMapBuilder(map: PersistentMap) :
    AbstractMutableMap<Any?, Any?>(), MutableMapType {
    var map: PersistentMap? = map
    var firstKey: Any? = map.firstKey
    var lastKey: Any? = map.lastKey
    val hashMapBuilder: PersistentHashMapBuilder<Any?, LinkedValue> = map.hashMap.builder()

    override val size: Int get() = hashMapBuilder.size

    override fun put(key: Any?, value: Any?): Any? {
        val valueTuple = hashMapBuilder[key]
        if (valueTuple != null) {
            val previousValue = valueTuple.first
            // This is an identity check: storing the very same object leaves everything untouched
            // and keeps map, while an equal but distinct value still rewrites the entry.
            if (previousValue !== value) {
                map = null
                // The previous and next links are copied, so the key keeps its place in the order.
                hashMapBuilder[key] = LinkedValue(value, valueTuple.second, valueTuple.third)
            }
            return previousValue
        } else {
            // it wasn't in the map before, so we're modifying structure
            map = null
            val isEmpty = isEmpty()
            if (isEmpty) {
                firstKey = key
                lastKey = key
                hashMapBuilder[key] = LinkedValue(value, EndOfChain, EndOfChain)
            } else {
                val oldLastKey = lastKey
                // When the builder is not empty, lastKey names a stored key. Example: with keys a
                // then b, putting c rewrites b's next link to c and stores c with previous b and
                // next EndOfChain.
                val oldLastValueTuple = hashMapBuilder[oldLastKey]!!
                hashMapBuilder[oldLastKey] = LinkedValue(oldLastValueTuple.first, oldLastValueTuple.second, key)
                hashMapBuilder[key] = LinkedValue(value, oldLastKey, EndOfChain)
                lastKey = key
            }
            return null
        }
    }

    override fun remove(key: Any?): Any? {
        // An absent key returns null without clearing map.
        val valueTuple = hashMapBuilder.remove(key) ?: return null
        val nextKey = valueTuple.third
        val prevKey = valueTuple.second

        map = null
        // Removing the head or tail moves firstKey or lastKey instead of patching a neighbour;
        // removing the only key sets both to EndOfChain.
        if (prevKey !== EndOfChain) {
            val prevValueTuple = hashMapBuilder[prevKey]!!
            hashMapBuilder[prevKey] = LinkedValue(prevValueTuple.first, prevValueTuple.second, nextKey)
        } else {
            firstKey = nextKey
        }

        if (nextKey !== EndOfChain) {
            val nextValueTuple = hashMapBuilder[nextKey]!!
            hashMapBuilder[nextKey] = LinkedValue(nextValueTuple.first, prevKey, nextValueTuple.third)
        } else {
            lastKey = prevKey
        }

        return valueTuple.first
    }

    override fun clear() {
        val hashMapBuilder = hashMapBuilder
        // Clearing an already empty builder keeps map, since nothing changes.
        if (!hashMapBuilder.isEmpty()) {
            map = null
        }
        hashMapBuilder.clear()
        firstKey = EndOfChain
        lastKey = EndOfChain
    }

    override fun containsKey(key: Any?): Boolean = hashMapBuilder.containsKey(key)

    override fun get(key: Any?): Any? {
        val triple = hashMapBuilder.get(key)
        return triple?.first
    }

    @Suppress("UNCHECKED_CAST")
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Map<*, *>) return false
        if (size != other.size) return false
        when (other) {
            is PersistentMap ->
                return hashMapBuilder.node.equalsWith(other.hashMap.node, EntryComparator.builderWithMap)
            is PersistentMapBuilder ->
                return hashMapBuilder.node.equalsWith(other.hashMapBuilder.node, EntryComparator.builderWithBuilder)
            is PersistentHashMap<*, *> ->
                return hashMapBuilder.node.equalsWith(
                    (other as PersistentHashMap<Any?, Any?>).node, EntryComparator.builderWithHashMap
                )
            is PersistentHashMapBuilder<*, *> ->
                return hashMapBuilder.node.equalsWith(
                    (other as PersistentHashMapBuilder<Any?, Any?>).node, EntryComparator.builderWithHashMapBuilder
                )
        }
        // The earlier size check already ensures this; with equal sizes, containing every entry of
        // other counts as equality.
        require(size == other.size)
        if (other.isEmpty()) return true
        for (entry in other.entries) {
            if (!AppHelpers2.containsEntry(this, entry)) return false
        }
        return true
    }

    override val entries: MutableSet<MutableMap.MutableEntry<Any?, Any?>>
        get() = OrderedMapBuilderEntries(this)

    override val keys: MutableSet<Any?>
        get() = OrderedMapBuilderKeys(this)

    override val values: MutableCollection<Any?>
        get() = OrderedMapBuilderValues(this)

    override fun hashCode(): Int = entries.hashCode()

    override fun remove(key: Any?, value: Any?): Boolean {
        val tuple = hashMapBuilder[key] ?: return false
        // A missing key or a value that is not equal leaves the builder unchanged.
        if (tuple.first != value) return false
        remove(key)
        return true
    }
}

/*
 * Wraps one of two underlying iterators behind a single untyped MutableIterator, with the
 * behaviour chosen by a kind code fixed in the constructor. The builder constructor starts a
 * BuilderEntryIterator at the builder's firstKey, and next turns each LinkedValue it yields into
 * an entry, a key or a value. The other constructor delegates to HashMapBuilderEntriesIterator.
 * hasNext and remove pass straight to the delegate, so the kind only shapes what next returns.
 */
package app.collections

import app.collections.hashmap.BuilderMapEntry
import app.collections.hashmap.HashMapBuilderEntriesIterator
import app.collections.hashmap.TrieNodeIterator
import app.collections.hashmap.TrieNodeMutableEntriesIterator
import kotlinx.collections.immutable.implementations.immutableMap.PersistentHashMapBuilder

// Iterates entries (0), keys (1) or values (2) of a builder, or the entries of a hash map builder (3).
internal class MapIterator : MutableIterator<Any?> {
    private val delegate: Any
    private val kind: Int

    constructor(builder: PersistentMapBuilder, kind: Int) {
        this.kind = kind
        delegate = BuilderEntryIterator(builder.firstKey, builder)
    }

    constructor(builder: PersistentHashMapBuilder<*, *>) {
        kind = 3
        // Eight trie node iterators are created up front, each built with a reference back to this
        // wrapper.
        delegate = HashMapBuilderEntriesIterator(builder, Array<TrieNodeIterator>(8) {
            TrieNodeMutableEntriesIterator(this@MapIterator)
        })
    }

    override fun hasNext(): Boolean = when (kind) {
        0 -> (delegate as BuilderEntryIterator).hasNext()
        1 -> (delegate as BuilderEntryIterator).hasNext()
        2 -> (delegate as BuilderEntryIterator).hasNext()
        else -> (delegate as HashMapBuilderEntriesIterator).hasNext()
    }

    override fun next(): Any? = when (kind) {
        0 -> {
            val builderIterator = delegate as BuilderEntryIterator
            val entryValue = builderIterator.next()
            BuilderMapEntry(builderIterator.builder.hashMapBuilder, builderIterator.lastKey, entryValue)
        }

        1 -> {
            val builderIterator = delegate as BuilderEntryIterator
            builderIterator.next()
            // The delegate returns only LinkedValue, so the key comes from lastKey.
            builderIterator.lastKey
        }

        // The first component of LinkedValue is the value.
        2 -> (delegate as BuilderEntryIterator).next().first

        else -> (delegate as HashMapBuilderEntriesIterator).next()
    }

    override fun remove() {
        when (kind) {
            0 -> (delegate as BuilderEntryIterator).remove()
            1 -> (delegate as BuilderEntryIterator).remove()
            2 -> (delegate as BuilderEntryIterator).remove()
            else -> (delegate as HashMapBuilderEntriesIterator).remove()
        }
    }

}

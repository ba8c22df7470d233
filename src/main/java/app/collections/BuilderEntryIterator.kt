/*
 * Walks a PersistentMapBuilder in insertion order by following the next-key link stored in each
 * LinkedValue, starting from the key it is given. hasNext compares a running count with the
 * builder's size instead of looking for EndOfChain. remove deletes through the builder, so the
 * neighbouring links are rejoined, and then resyncs the expected mod count.
 */
package app.collections

import app.collections.internal.EndOfChain
import java.util.ConcurrentModificationException
import java.util.NoSuchElementException

internal class BuilderEntryIterator(
    var nextKey: Any?,
    val builder: PersistentMapBuilder,
) : MutableIterator<LinkedValue> {
    var lastKey: Any? = EndOfChain
    var count = 0
    var modified = false
    var expectedModCount = builder.hashMapBuilder.modCount

    override fun next(): LinkedValue {
        if (builder.hashMapBuilder.modCount != expectedModCount) {
            throw ConcurrentModificationException()
        }

        if (!hasNext()) {
            throw NoSuchElementException()
        }
        lastKey = nextKey
        modified = true
        count++

        val nextEntryValue = builder.hashMapBuilder[lastKey]
        if (nextEntryValue == null) {
            throw ConcurrentModificationException(
                "Hash code of a key ($nextKey) has changed after it was added to the persistent map."
            )
        } else {
            nextKey = nextEntryValue.third
            return nextEntryValue
        }
    }

    override fun hasNext(): Boolean = count < builder.size

    override fun remove() {
        if (!modified) {
            throw IllegalStateException()
        }

        builder.remove(lastKey)
        lastKey = null
        modified = false
        expectedModCount = builder.hashMapBuilder.modCount
        // Removal shrinks size by one, so count must drop too; otherwise hasNext would end the
        // walk one entry early.
        count--
    }
}

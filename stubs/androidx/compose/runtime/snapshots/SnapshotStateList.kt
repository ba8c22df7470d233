// Stand-in for androidx.compose.runtime.snapshots.SnapshotStateList: a list whose changes recompose.
package androidx.compose.runtime.snapshots

import androidx.compose.runtime.ComposerImpl

/**
 * Only the overrides below recompose; removeAll, retainAll or iterator removals don't, unlike
 * Compose.
 */
class SnapshotStateList<T> private constructor(private val items: ArrayList<T>) : MutableList<T> by items {
    constructor() : this(ArrayList())

    private fun <R> changing(block: () -> R): R = block().also { ComposerImpl.scheduleRecompose() }

    override fun add(element: T): Boolean = changing { items.add(element) }
    override fun add(index: Int, element: T) = changing { items.add(index, element) }
    override fun addAll(elements: Collection<T>): Boolean = changing { items.addAll(elements) }
    override fun remove(element: T): Boolean = changing { items.remove(element) }
    override fun removeAt(index: Int): T = changing { items.removeAt(index) }
    override fun set(index: Int, element: T): T = changing { items.set(index, element) }
    override fun clear() = changing { items.clear() }
    fun toList(): List<T> = ArrayList(items)
}

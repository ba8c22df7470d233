/*
 * Returns a released item to the pool shared under its key. The item is freed instead when maxSize
 * is zero or less, or when that key's queue already holds maxSize items.
 */
package app.player

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedDeque

class PoolReturnAction(
    private val key: Long,
    private val maxSize: Int,
) : (PooledItem) -> Unit {
    override fun invoke(item: PooledItem) {
        if (maxSize <= 0) {
            RangeBufferUtils.freeBuffer(item)
            return
        }

        // Each key's queue is created on first use and shared by every action with that key.
        val queue = ConfigHolder.pools.computeIfAbsent(key) {
            ConcurrentLinkedDeque()
        }

        if (queue.size < maxSize) {
            queue.offerLast(item)
        } else {
            RangeBufferUtils.freeBuffer(item)
        }
    }
}

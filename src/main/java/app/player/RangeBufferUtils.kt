/*
 * Tears down pooled buffers and pending range fetches held in ConfigHolder and RequestState.
 * closeAll closes the state's stored sources and cancels every fetched range through
 * cancelPending. cancelPending hands any already-completed buffer back via returnBuffer, which
 * frees it only once its reference count reaches zero.
 */
package app.player

import android.util.Log
import androidx.media3.datasource.DataSource
import java.util.concurrent.ConcurrentLinkedDeque

object RangeBufferUtils {
    /**
     * Drains the pool from its tail and frees each item; a key with no pool does nothing.
     */
    @JvmStatic fun releaseBuffers(poolKey: Long) {
        val deque = ConfigHolder.pools[poolKey] ?: return
        while (true) {
            val item = deque.pollLast() ?: break
            freeBuffer(item)
        }
    }

    fun cancelPending(state: RequestState, rangeKey: Long, mode: Int) {
        val future = state.fetchedRanges.remove(rangeKey) ?: return
        state.pendingRanges.remove(rangeKey)
        // cancel fails when the future has already finished. A result that completed normally
        // still owns a buffer, so that buffer is returned, and any error from get is ignored.
        if (!future.cancel(true)) {
            if (future.isDone && !future.isCancelled) {
                try {
                    returnBuffer(future.get().buffer, state.sizeLimit, mode)
                } catch (_: Exception) {
                }
            }
        }
    }

    fun freeBuffer(item: PooledItem) {
        val allocation = item.allocation
        val buffer = item.buffer
        // Items with an allocation are released through ConfigHolder alone, and their buffer is
        // not cleaned.
        if (allocation != null) {
            ConfigHolder.releaseAllocation(allocation)
            return
        }
        // Heap buffers are left to garbage collection. Direct buffers are cleaned reflectively,
        // and a failure is only logged.
        if (buffer.isDirect) {
            try {
                val method = buffer.javaClass.getMethod("cleaner")
                method.isAccessible = true
                val cleaner = method.invoke(buffer)
                if (cleaner != null) {
                    val cleanMethod = cleaner.javaClass.getMethod("clean")
                    cleanMethod.isAccessible = true
                    cleanMethod.invoke(cleaner)
                }
            } catch (e: Throwable) {
                Log.w("ParallelRangeDS", "Failed to explicitly free direct buffer: ${e.message}")
            }
        }
    }

    fun releaseSharedSource() {
        synchronized(ConfigHolder.sharedLock) {
            val state = ConfigHolder.sharedSource
            if (state != null) {
                closeAll(state, 0)
            }
            ConfigHolder.sharedSource = null
        }
    }

    @JvmStatic fun returnBuffer(item: PooledItem, sizeLimit: Long, mode: Int) {
        val action = PoolReturnAction(sizeLimit, mode)
        val slot = item.recycleAction
        // Only the first caller installs the recycle action
        while (!slot.compareAndSet(null, action)) {
            if (slot.get() != null) return
        }
        // The action runs only for the call that drops the last reference.
        if (item.refCount.decrementAndGet() == 0) {
            action.invoke(item)
        }
    }

    fun closeAll(state: RequestState, mode: Int) {
        val started = state.started
        val fetched = state.fetchedRanges
        started.set(true)
        val sources = state.failedUris
        for (source in sources) {
            try {
                (source as DataSource).close()
            } catch (_: Exception) {
            }
        }
        sources.clear()
        val keySet = fetched.keys
        // Keys are copied first because cancelPending removes entries from this map during the
        // loop.
        val keys = keySet.toList()
        for (key in keys) {
            cancelPending(state, key.toLong(), mode)
        }
        fetched.clear()
        state.pendingRanges.clear()
        state.headerCache.clear()
    }
}

package com.sysalin.tv.data.local

import android.util.Log
import kotlinx.coroutines.sync.withLock

class CwEnrichCacheWriter {

    /**
     * Persist a partial snapshot mid-load. Unless [force] is set, the write
     * is skipped when the list's `hashCode` equals `lastWriteHash` or less
     * than 1 s has passed since `lastWriteMs`. A failed write is logged and
     * leaves `lastWriteMs`, `lastWriteHash` and `revision` unchanged.
     */
    suspend fun writeCache(
        list: List<Any?>,
        force: Boolean,
        cache: CwEnrichCache,
    ) {
        val hash = list.hashCode()
        if (!force) {
            // A list whose hashCode matches the last successful write is skipped before the clock
            // is read.
            if (hash == cache.lastWriteHash) return
            val now = System.currentTimeMillis()
            // Example: last write at 5000 ms and now 5600 ms gives a 600 ms gap, which is under
            // 1000, so nothing is written.
            if (now - cache.lastWriteMs < 1000L) return
        }
        // The throttle fields are read without the lock but only updated inside it, after a
        // successful write.
        cache.mutex.withLock {
            try {
                val file = CwEnrichCache.cacheFile(cache)
                val text = cache.gson.toJson(list)
                CwEnrichCache.writeAtomically(cache, file, text)
                // Stamped after the write finishes, so the 1 s window counts from completion.
                cache.lastWriteMs = System.currentTimeMillis()
                cache.lastWriteHash = hash
                // Incremented once per successful write, so anything watching revision sees every
                // persisted snapshot.
                cache.revision.value = cache.revision.value + 1
            } catch (e: Exception) {
                Log.w("CwEnrichCache", "Failed to write in-progress cache: ${e.message}")
            }
        }
    }
}

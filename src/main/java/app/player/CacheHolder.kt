package app.player

import androidx.media3.datasource.cache.Cache
import java.util.concurrent.atomic.AtomicLong

/**
 * The player's media cache, shared by every player: the cache itself (null until the player's cache is built),
 * the lock that guards it, and the bytes read from it (PlayerCacheEventListener adds to them).
 */
object CacheHolder {
    @JvmField
    val lock = Any()

    @JvmField
    var cache: Cache? = null

    @JvmField
    val cachedBytesRead = AtomicLong()

    /** Drops what the cache holds for [url] (its cache key), so the next read goes to the server. */
    @JvmStatic
    fun evict(url: String, headers: Map<String, String>) {
        val current = synchronized(lock) { cache } ?: return
        current.getCachedSpans(url).toList().forEach { current.removeSpan(it) }
    }
}

package app.player

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheEvictor
import androidx.media3.datasource.cache.CacheSpan
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor

/**
 * LRU cache evictor that additionally drops spans of the file being opened once they
 * lie far behind the current position, and counts evictions in [CacheHelper].
 */
@OptIn(UnstableApi::class)
class LruCacheEvictorWrapper(
    maxBytes: Long,
) : CacheEvictor {
    /** Underlying LRU evictor. */
    @JvmField
    val lruEvictor = LeastRecentlyUsedCacheEvictor(maxBytes)

    /** Position at the last trim; throttles trimming to once per 64 MiB of progress. */
    @Volatile
    @JvmField
    var lastTrimBytes = 0L

    @UnstableApi
    override fun onCacheInitialized() {
        lruEvictor.onCacheInitialized()
    }

    @UnstableApi
    override fun requiresCacheSpanTouches(): Boolean =
        lruEvictor.requiresCacheSpanTouches()

    @UnstableApi
    override fun onStartFile(cache: Cache, key: String, position: Long, length: Long) {
        // A missing provider, a thrown exception or a non-Long result all yield null, and trimming
        // is skipped.
        val currentPosition = runCatching {
            CacheHelper.positionProvider?.invoke() as Long?
        }.getOrNull()
        if (currentPosition != null && currentPosition > 0L) {
            // Spans ending more than 1 GiB behind the current position are removed.
            val trimBefore = currentPosition - 1073741824L
            // Nothing is trimmed until position passes 1 GiB. After that, a trim runs at most once
            // per 64 MiB of progress, so a trim at 2 GiB allows the next one from 2 GiB + 64 MiB.
            if (trimBefore > 0L && currentPosition - lastTrimBytes >= 67108864L) {
                // Recorded before the span lookup, so a failed lookup still waits another 64 MiB.
                lastTrimBytes = currentPosition
                val cachedSpans = try {
                    cache.getCachedSpans(key)
                } catch (_: Exception) {
                    null
                }
                if (cachedSpans != null) {
                    for (span in cachedSpans) {
                        // Cached spans come in ascending position order, so the first one ending
                        // past trimBefore ends the scan.
                        if (span.position + span.length > trimBefore) break
                        try {
                            cache.removeSpan(span)
                            CacheHelper.totalBytesTrimmed.addAndGet(span.length)
                        } catch (_: Exception) {
                            // A failed removal stops the scan, and the remaining spans wait for a
                            // later trim.
                            break
                        }
                    }
                }
            }
        }
        // Always delegated, whether trimming ran, was skipped or failed.
        lruEvictor.onStartFile(cache, key, position, length)
    }

    @UnstableApi
    override fun onSpanAdded(cache: Cache, span: CacheSpan) {
        lruEvictor.onSpanAdded(cache, span)
    }

    @UnstableApi
    override fun onSpanRemoved(cache: Cache, span: CacheSpan) {
        // Track eviction count and volume before delegating.
        CacheHelper.totalSpanEvictions.incrementAndGet()
        CacheHelper.totalBytesEvicted.addAndGet(span.length)
        lruEvictor.onSpanRemoved(cache, span)
    }

    @UnstableApi
    override fun onSpanTouched(cache: Cache, oldSpan: CacheSpan, newSpan: CacheSpan) {
        lruEvictor.onSpanTouched(cache, oldSpan, newSpan)
    }

    /** Resets the trim throttle so the next [onStartFile] may trim again. */
    fun resetTrimState() { lastTrimBytes = 0L }
}

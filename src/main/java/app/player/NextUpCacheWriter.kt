package app.player

import android.util.Log
import com.sysalin.tv.data.local.CwEnrichCache
import kotlinx.coroutines.CoroutineScope

// Runs one of two jobs: loading the streams with a timeout, or writing the next-up cache.
class NextUpCacheWriter private constructor(
    private val variant: Int,
    private val owner: PlayerViewModel?,
    private val requestKey: String?,
    private val label: Int,
    private val payload: String?,
    private val firstParam: Int?,
    private val secondParam: Int?,
    private val value: List<*>?,
    private val cache: CwEnrichCache?,
) : suspend (CoroutineScope) -> Unit {

    constructor(
        owner: PlayerViewModel,
        requestKey: String,
        label: Int,
        payload: String,
        firstParam: Int?,
        secondParam: Int?,
    ) : this(0, owner, requestKey, label, payload, firstParam, secondParam, null, null)

    constructor(value: List<*>, cache: CwEnrichCache) :
        this(1, null, null, 0, null, null, null, value, cache)

    override suspend fun invoke(scope: CoroutineScope) {
        when (variant) {
            // Every variant other than 0 takes the cache path. Only the second constructor sets
            // value and cache, so the !! holds for it.
            // Variant 0 (writeStreams) stands in left-out NextUpCacheWriterPending.kt: StreamLoadTask, PlaybackStarter.onStreamsLoaded
            // and the view model's streams exist in no file.
            0 -> TODO("NextUpCacheWriter variant 0: see NextUpCacheWriterPending.kt")
            else -> writeNextUpCache(value!!, cache!!)
        }
    }

    suspend fun writeNextUpCache(value: List<*>, cache: CwEnrichCache) {
        value.hashCode()
        val lock = cache.mutex
        // Held across both the write and the revision bump; finally releases it even when the
        // write throws.
        lock.lock(null)
        try {
            val cacheFile = CwEnrichCache.nextUpCacheFile(cache)
            val encoded = cache.json.toJson(value)
            CwEnrichCache.writeText(cache, cacheFile, encoded)
            System.currentTimeMillis()
            val state = cache.revision
            // Bumped only after a successful write, so a failed write never changes revision.
            state.value = state.value + 1
        } catch (error: Exception) {
            // Failures are logged and swallowed, and the caller never sees them.
            Log.w(
                "CwEnrichCache",
                "Failed to write next-up cache: " + error.message,
            )
        } finally {
            lock.unlock(null)
        }
    }
}

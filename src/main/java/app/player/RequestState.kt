/*
 * Holds per-request state for one URI that several threads may share. Headers and timestamps are
 * @Volatile fields, while range maps, key sets and counters use concurrent or atomic types. Each
 * Range maps to a CompletableFuture of a SegmentHandle, so callers can share one pending result
 * per range.
 */
package app.player

import android.net.Uri
import android.os.SystemClock
import androidx.media3.common.C
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class RequestState(
    val requestUri: Uri,
    @Volatile var requestHeaders: Map<String, String>,
    @JvmField val sizeLimit: Long,
    val maxRetries: Int,
    val chunkSize: Int
) {
    @Volatile var redirectUri: Uri? = null
    @Volatile var firstByteTime: Long = 0L
    @Volatile var lastByteTime: Long = 0L
    @Volatile var lastAccessTime: Long = 0L
    /**
     * Starts at C.LENGTH_UNSET, widened from Int to Long.
     */
    @Volatile var contentLength: Long = C.LENGTH_UNSET.toLong()
    val fetchedRanges = ConcurrentHashMap<Range, CompletableFuture<SegmentHandle>>()
    val pendingRanges = ConcurrentHashMap<Range, Any>()
    @JvmField val started = AtomicBoolean(false)
    val activeKeys = ConcurrentHashMap.newKeySet<String>()
    /**
     * Starts at Int.MAX_VALUE, independent of the maxRetries constructor value.
     */
    val remainingRetries = AtomicInteger(Int.MAX_VALUE)
    @Volatile var retryDelayMs: Long = 10000L
    val errorCount = AtomicInteger(0)
    val failedUris = ConcurrentHashMap.newKeySet<String?>()
    val headerCache = ConcurrentHashMap<Range, Map<String, String>>()
    /**
     * uptimeMillis stops during deep sleep, so intervals measured against startTimeMs count only
     * awake time; lastEventTimeMs starts at -1, below any uptime value.
     */
    @Volatile var startTimeMs: Long = SystemClock.uptimeMillis()
    @Volatile var lastEventTimeMs: Long = -1L
}

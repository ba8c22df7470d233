package app.player

import java.util.concurrent.atomic.AtomicLong

/**
 * Player cache bookkeeping shared with the cache evictor: where playback is now (for trimming
 * spans far behind it) and how much was evicted or trimmed.
 */
object CacheHelper {
    /** Returns the current read position in bytes, or null when no stream is open. */
    @JvmField
    @Volatile
    var positionProvider: (() -> Any?)? = null

    @JvmField
    val totalSpanEvictions = AtomicLong(0L)

    @JvmField
    val totalBytesEvicted = AtomicLong(0L)

    @JvmField
    val totalBytesTrimmed = AtomicLong(0L)
}

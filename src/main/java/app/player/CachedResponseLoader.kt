/*
 * Reads or replaces the single CachedResponse held in cacheOwner.sharedCache, and drops it once it
 * is older than CACHE_TTL_MS.
 */
package app.player

import android.os.SystemClock
import androidx.media3.datasource.DataSpec

private const val CACHE_TTL_MS = 15_000L

/** Mode 0 looks up the shared cached response for a data spec; any other mode stores the given response. */
class CachedResponseLoader(
    private val cacheOwner: ResolvingDataSourceFactory,
    private val mode: Int
) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        return when (mode) {
            0 -> {
                val requestedDataSpec = arg as DataSpec
                val cached = cacheOwner.sharedCache ?: return null
                // Example: an entry created 20,000 ms of uptime ago is past the 15,000 limit, so
                // it is cleared and null is returned.
                if (SystemClock.uptimeMillis() - cached.createdAtUptimeMs > CACHE_TTL_MS) {
                    cacheOwner.sharedCache = null
                    return null
                }
                // Only a spec at position 0 with the same URI matches an entry whose bootstrapSize
                // is 0. A mismatch returns null but keeps the entry.
                cached.takeIf {
                    it.bootstrapSize == 0L &&
                    requestedDataSpec.position == 0L &&
                    requestedDataSpec.position == it.bootstrapSize &&
                    requestedDataSpec.uri == it.requestUri
                }
            }
            else -> {
                cacheOwner.sharedCache = arg as CachedResponse?
                Unit
            }
        }
    }
}

package app.fetch

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/** [bytes] read in [millis] by all connections together. */
data class ParallelSpeedResult(val bytes: Long, val millis: Long) {
    val mbps: Double get() = SpeedTestFetch.mbps(bytes, millis * 1_000_000)
}

/** Downloads of one stream over several connections at once, each a range of its own. */
object ParallelSpeedFetch {
    /** Reads [totalBytes] of [url], split over [connections] range requests, within [maxMillis]. */
    suspend fun run(url: String, headers: Map<String, String>, totalBytes: Long, connections: Int, maxMillis: Long = 10_000L): ParallelSpeedResult =
        withContext(Dispatchers.IO) {
            val part = totalBytes / connections
            val start = System.nanoTime()
            val deadline = start + maxMillis * 1_000_000
            val bytes = coroutineScope {
                (0 until connections).map { i -> async { SpeedTestFetch.download(url, headers, i * part, part, deadline) } }.awaitAll().sum()
            }
            ParallelSpeedResult(bytes, (System.nanoTime() - start) / 1_000_000)
        }
}

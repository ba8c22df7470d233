package app.fetch

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The stream test's parallel passes: one SpeedTestCoroutine pass over a parallel range reader. */
object ParallelSpeedFetch {
    /** Measures [url] read in chunks of [chunkBytes] over [connections] connections at once. */
    suspend fun run(url: String, headers: Map<String, String>, chunkBytes: Long, connections: Int): ParallelPassResult =
        withContext(Dispatchers.IO) {
            SpeedTestCoroutine(connections, chunkBytes, 10_000, url, headers).run(this)
        }
}

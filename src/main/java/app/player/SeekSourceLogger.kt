/*
 * Waits 800 ms, then picks the cache key, or else the stream URL, skipping blank ones. It reads
 * the shared cache under its lock and sums the lengths of that key's cached spans.
 */
package app.player

import android.util.Log
import kotlinx.coroutines.delay

// Logs the seek target together with the duration and how much of the title is cached.
internal class SeekSourceLogger(private val viewModel: PlayerViewModel, private val toMs: Long) {
    suspend fun run() {
        delay(800L)
        val key = viewModel.cacheKey?.takeIf { !it.isBlank() }
            ?: viewModel.streamUrl?.takeIf { !it.isBlank() }
        val cachedBytes = if (key == null) {
            -1L
        } else {
            val cache = synchronized(MediaCache.lock) { MediaCache.simpleCache }
            if (cache != null) {
                // If the span query fails, -1 is logged instead of the exception spreading.
                try {
                    cache.getCachedSpans(key).sumOf { it.length }
                } catch (e: Exception) {
                    -1L
                }
            } else {
                -1L
            }
        }
        val player = viewModel.player
        val durationMs = player?.duration ?: -1L
        // -1 stands for unknown; 3,145,728 bytes gives 3, and integer division drops partial
        // megabytes.
        val cachedMb = if (cachedBytes >= 0L) cachedBytes / 1048576L else -1L
        Log.i("PlayerViewModel", "SEEK_SOURCE: toMs=$toMs durationMs=$durationMs titleCachedMb=$cachedMb")
    }
}

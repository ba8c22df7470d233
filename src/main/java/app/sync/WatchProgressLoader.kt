/*
 * Reads one playback item's watch progress, either fetched or from the stored copy, each under a
 * permit of the service's shared semaphore, which caps concurrent reads; any failure other than
 * cancellation becomes null.
 */
package app.sync

import com.sysalin.tv.data.remote.dto.trakt.TraktPlaybackItemDto
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.withPermit

/**
 * Loads the watch progress of a playback item while holding a permit of the
 * shared progress semaphore; any failure yields null.
 */
private class WatchProgressLoader(
    private val repository: WatchProgressSyncService,
    private val playbackItem: TraktPlaybackItemDto
) {
    suspend fun load(): WatchProgress? {
        return try {
            repository.progressSemaphore.withPermit {
                repository.fetchProgress(playbackItem, suppressLogs = true)
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation still propagates instead of being caught as null
            // below.
            throw e
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Like load, but reads stored progress and still waits for a permit.
     */
    suspend fun loadCached(): WatchProgress? {
        return try {
            repository.progressSemaphore.withPermit {
                repository.readProgress(playbackItem)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
    }
}

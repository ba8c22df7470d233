/*
 * Fetches subtitles from one addon within a 20 s limit, counts the fetch in a shared counter and
 * merges any results into a shared list. Failures other than cancellation become an empty result,
 * and a timeout is logged. Non-empty results are appended under the list's lock, and a snapshot of
 * the whole list goes to the update callback on the main thread.
 */
package app.sync

import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.Subtitle
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class SubtitleFetchAction(
    val addon: Addon,
    val onProgress: ((Int, Int, String) -> Unit)?,
    val completed: AtomicInteger,
    val total: Int,
    val allSubtitles: MutableList<Subtitle>,
    val capturedOnSubtitlesUpdate: ((List<Subtitle>) -> Unit)?,
    val host: SubtitleRepository,
    val capturedType: String,
    val capturedVideoId: String,
    val capturedSeason: String?,
    val capturedEpisode: String?,
    val capturedVideoSize: Long?,
    val capturedVideoHash: String?
) : suspend (CoroutineScope) -> List<Subtitle> {
    override suspend fun invoke(scope: CoroutineScope): List<Subtitle> {
        val addonStartTime = System.currentTimeMillis()
        // null means the addon did not answer within the timeout
        val resultList: List<Subtitle>? = try {
            withTimeoutOrNull(20000L) {
                host.fetchSubtitlesFromAddon(
                    addon = addon,
                    type = capturedType,
                    videoId = capturedVideoId,
                    season = capturedSeason,
                    episode = capturedEpisode,
                    videoSize = capturedVideoSize,
                    videoHash = capturedVideoHash
                )
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that cancelling the caller still works; the general
            // catch below would otherwise swallow it.
            throw e
        } catch (e: Exception) {
            android.util.Log.e("SubtitleRepository", "Exception fetching subtitles from ${addon.name}", e)
            emptyList()
        }
        // The counter is bumped before the result is checked, so a timeout or failure still
        // counts; for example, the third fetch to finish reports (3, total, name) whatever its
        // outcome.
        onProgress?.invoke(completed.incrementAndGet(), total, addon.displayName)
        if (resultList == null || resultList.isEmpty()) {
            if (resultList == null) {
                android.util.Log.w("SubtitleRepository", "Subtitle fetch timed out for addon=${addon.name} after 20000ms")
            }
            return emptyList()
        }
        // The copy is taken inside the lock, so the callback gets a list that later appends from
        // other fetches cannot change.
        val stable = synchronized(allSubtitles) {
            allSubtitles.addAll(resultList)
            allSubtitles.toList()
        }
        if (capturedOnSubtitlesUpdate != null) {
            withContext(Dispatchers.Main.immediate) {
                capturedOnSubtitlesUpdate.invoke(stable)
            }
        }
        android.util.Log.d("SubtitleRepository", "Subtitle fetch done for addon=${addon.name} count=${resultList.size} in ${System.currentTimeMillis() - addonStartTime}ms")
        return resultList
    }
}

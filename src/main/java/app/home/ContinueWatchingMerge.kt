/*
 * Merges next-up rows with in-progress rows into the continue watching state under a shared mutex.
 * A call with no more rows than the largest size seen so far does nothing. Cached progress is
 * applied only to the episode it was saved for. The merged list is pinned, sorted, resolved and
 * split into two lists before the UI state is written.
 */
package app.home

import android.os.SystemClock
import com.sysalin.tv.data.local.CachedNextUpItem
import com.sysalin.tv.domain.model.ContinueWatchingSortMode
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class ContinueWatchingMerge(
    private val mutex: Mutex,
    private val latestSize: AtomicInteger,
    private val incomingRows: List<NextUpEntry>,
    private val viewModel: HomeViewModel,
    private val pinnedSource: List<(() -> List<NextUpEntry>)?>,
    private val sortMode: ContinueWatchingSortMode,
    private val storage: HomeStorage,
    private val nowMillis: Long,
    private val progressMap: Map<String, CachedNextUpItem>,
    private val filterSource: ItemState,
) {
    suspend fun merge(rows: List<NextUpEntry>) {
        mutex.withLock {
            val size = rows.size
            // The size check and the update run under the mutex, so a smaller or equal list cannot
            // replace a larger one, e.g. after 5 rows, another 5 are dropped.
            if (size <= latestSize.get()) return
            latestSize.set(size)
            val nextUpIds = rows.map { it.info.contentId }.toSet()
            val rebasedNextUps = rows.map { entry ->
                val info = entry.info
                val cached = progressMap[info.contentId]
                // Cached artwork and name win, but the incoming thumbnail and language win over
                // the cache.
                if (cached != null && cached.season == info.season && cached.episode == info.episode) {
                    entry.copy(info = info.copy(
                        name = cached.name?.takeIf { it.isNotBlank() } ?: info.name,
                        poster = cached.poster ?: info.poster,
                        backdrop = cached.backdrop ?: info.backdrop,
                        logo = cached.logo ?: info.logo,
                        thumbnail = info.thumbnail ?: cached.thumbnail,
                        contentLanguage = info.contentLanguage ?: cached.contentLanguage,
                    ))
                } else entry
            }
            // In-progress entries whose content is already in next-up are dropped, so no title
            // appears twice.
            val incomingInProgress = incomingRows.filter { entry ->
                !nextUpIds.contains(entry.info.contentId)
            }
            val structured = CatalogUpdater.mergeWithPinned(
                items = rebasedNextUps + incomingInProgress,
                pinnedSource = pinnedSource,
                sortMode = sortMode,
            )
            val resolved = CatalogUpdater.applyRows(viewModel, structured)
            val (cw, nu) = CatalogUpdater.splitRows(resolved, sortMode)
            viewModel._uiState.update { current ->
                val alreadyHasCw = current.continueWatchingItems.isNotEmpty()
                // Existing items are replaced only when the sync order changed or none are shown
                // yet, and equal lists leave the state as it is.
                val allowUpdate = filterSource.syncOrderHasChanged || !alreadyHasCw
                if (!allowUpdate || (current.continueWatchingItems == cw && current.noNextUp == nu)) current
                else current.copy(continueWatchingItems = cw, noNextUp = nu)
            }
            // Size and timing are read here but not reported.
            resolved.size
            SystemClock.elapsedRealtime()
        }
    }
}

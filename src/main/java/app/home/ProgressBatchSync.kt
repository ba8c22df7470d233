/*
 * Handles one watch-progress item as a coroutine: it saves the progress, resolves a catalog entry
 * from the saved value, may update a tracked series badge, then records the entry in a map shared
 * across invocations. A semaphore caps how many items run at once, and a mutex guards the shared
 * map and counter, which reset to zero each time batchSize completions are reached.
 */
package app.home

import app.sync.WatchProgressRepository2
import com.sysalin.tv.domain.model.WatchProgress
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.sync.withPermit

/**
 * Coroutine body run for each incoming [WatchProgress] item.
 */
internal class ProgressBatchSync(
    private val semaphore: Semaphore,
    private val watchedIds: MutableSet<String>,
    private val progress: WatchProgress,
    private val homeRepository: HomeViewModel,
    private val keepBadge: Boolean,
    private val settings: CodecSupport,
    private val mutex: Mutex,
    private val onComplete: suspend (List<CatalogState>) -> Unit,
    private val collected: LinkedHashMap<String, CatalogState>,
    private val completedCount: AtomicInteger,
    private val batchSize: Int
) {
    suspend operator fun invoke() {
        semaphore.withPermit {
            watchedIds.add(progress.contentId)
            val normalized = (homeRepository.watchProgressRepository as WatchProgressRepository2)
                .saveWatchProgress(progress)

            // Without a resolved entry the id is dropped, unless a cached entry still exists for it.
            val entry = CatalogUpdater.resolveEntry(
                homeRepository, normalized, keepBadge, settings
            )
            if (entry == null) {
                // Keys are tried in order, e.g. for type movie and id tt1: movie:tt1, then
                // series:tt1, then tv:tt1; the map itself is the lock.
                val hasTrailerCache = synchronized(homeRepository.trailerCache) {
                    (homeRepository.trailerCache["${progress.contentType}:${progress.contentId}"]
                        ?: homeRepository.trailerCache["series:${progress.contentId}"]
                        ?: homeRepository.trailerCache["tv:${progress.contentId}"]) != null
                }
                if (!hasTrailerCache) {
                    watchedIds.remove(progress.contentId)
                }
                // Leaves only the permit block, so nothing is collected and the counter stays
                // unchanged.
                return@withPermit
            }

            // Tracked series may need their badge updated.
            if (homeRepository.watchedSeriesStateHolder.seriesIds.value.contains(progress.contentId)) {
                val action = if (entry.item.clearsBadge) KeyEventAction.KEEP_AND_CLEAR_BADGE
                    else KeyEventAction.KEEP_WITH_BADGE
                when (action) {
                    // Clearing needs no call here; only KEEP_WITH_BADGE updates the badge, with
                    // the entry's season and episode.
                    KeyEventAction.KEEP_AND_CLEAR_BADGE -> { }
                    KeyEventAction.KEEP_WITH_BADGE -> {
                        CatalogUpdater.updateBadge(
                            homeRepository,
                            progress.contentId, entry.item.season, entry.item.episode
                        )
                    }
                }
            }

            // Collect the result into the shared batch map.
            // Once [batchSize] items have completed, the whole map is flushed.
            val batch: List<CatalogState>
            mutex.withLock {
                // Keyed by content id, so a repeated id replaces its earlier entry yet still
                // raises the count.
                collected[progress.contentId] = entry
                val count = completedCount.incrementAndGet()
                // With batchSize 3, the third completion yields the whole map; the map is never
                // emptied, so later batches repeat earlier entries. A batchSize of zero or less
                // flushes on every item.
                batch = if (count >= batchSize) {
                    completedCount.set(0)
                    collected.values.toList()
                } else {
                    emptyList()
                }
            }
            // onComplete runs after the lock is released, over the copied list.
            if (batch.isNotEmpty()) {
                onComplete(batch)
            }
        }
    }
}

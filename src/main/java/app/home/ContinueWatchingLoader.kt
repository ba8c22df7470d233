/*
 * Loads continue-watching entries in two stages. A ProgressSelectionTask on the default dispatcher
 * picks the progress records and returns them with the keys it skipped. Then one IO coroutine per
 * record runs a ProgressEnrichmentTask. The tasks share a four-permit semaphore, a mutex with the
 * insertion-ordered item map, a synchronized key set and an atomic counter. After every job ends,
 * the collected keys replace the view model's loaded progress keys and the map values are returned
 * in order.
 */
package app.home

import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext
import java.util.Collections
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicInteger

class ContinueWatchingLoader(
    private val repository: HomeViewModel,
    private val itemIds: List<String>,
    private val episodeIds: List<String>,
    private val seasonIds: List<String>,
    private val includeWatched: Boolean,
    private val excludedKeys: Set<String>,
    private val flag: Boolean,
    private val dispatcherConfig: CodecSupport,
    private val cacheConfig: ContinueWatchingMerge,
) : suspend (CoroutineScope) -> List<Any?> {

    override suspend fun invoke(scope: CoroutineScope): List<Any?> {
        val (progressList, skippedKeys) = withContext(
            Dispatchers.Default,
            ProgressSelectionTask(itemIds, episodeIds, seasonIds, repository, includeWatched, excludedKeys, flag, null),
        )
        progressList.joinToString(transform = ProgressLogFormatter(0))
        skippedKeys.joinToString()
        // An empty selection returns before any coroutine starts and leaves the view model's
        // loaded keys untouched.
        if (progressList.isEmpty()) {
            return emptyList()
        }
        val semaphore = Semaphore(4)
        val mutex = Mutex()
        val itemsByKey = LinkedHashMap<Any?, Any?>()
        val resolvedKeys = Collections.synchronizedSet(LinkedHashSet<String>())
        val processedCount = AtomicInteger(0)
        // Batch size is a third of the record count, clamped to 2..8: 9 records give 3, 3 records
        // give 2 and 30 records give 8.
        val batchSize = (progressList.size / 3).coerceIn(2, 8)
        val jobs = progressList.map { progress: WatchProgress ->
            scope.launch(
                Dispatchers.IO,
                block = ProgressEnrichmentTask(
                    semaphore,
                    resolvedKeys,
                    progress,
                    repository,
                    flag,
                    dispatcherConfig,
                    mutex,
                    cacheConfig,
                    itemsByKey,
                    processedCount,
                    batchSize,
                    null,
                ),
            )
        }
        // Every job must finish before the map and key set are read, because the enrichment tasks
        // fill them concurrently.
        jobs.joinAll()
        // Replace the view model's key set with the keys collected in this pass.
        synchronized(repository.loadedProgressKeys) {
            repository.loadedProgressKeys.clear()
            repository.loadedProgressKeys.addAll(resolvedKeys)
        }
        return itemsByKey.values.toList()
    }
}

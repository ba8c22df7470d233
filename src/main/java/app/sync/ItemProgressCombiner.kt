package app.sync

import com.sysalin.tv.domain.model.WatchProgress

/** The latest progress of the title [key] (normalized id) in Trakt's entries with the optimistic ones over them. */
class ItemProgressCombiner(
    private val key: String,
    private val service: TraktProgressService,
) : suspend (Map<String, WatchProgress>, Map<String, OptimisticProgressEntry>) -> WatchProgress? {
    override suspend fun invoke(remote: Map<String, WatchProgress>, optimistic: Map<String, OptimisticProgressEntry>): WatchProgress? =
        mergeProgress(remote, optimistic).values
            .filter { TraktProgressService.normalizeId(it.contentId) == key }
            .maxByOrNull { it.lastWatched }
}

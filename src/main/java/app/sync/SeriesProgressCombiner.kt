package app.sync

import com.sysalin.tv.domain.model.WatchProgress

/**
 * The video ids of a series' episodes that have progress, in Trakt's entries with the optimistic
 * ones over them: the series is matched by its normalized [key] or [alternateKey].
 */
class SeriesProgressCombiner(
    private val contentId: String,
    private val key: String,
    private val alternateKey: String?,
) : suspend (Map<String, WatchProgress>, Map<String, OptimisticProgressEntry>) -> Set<String> {
    override suspend fun invoke(remote: Map<String, WatchProgress>, optimistic: Map<String, OptimisticProgressEntry>): Set<String> =
        mergeProgress(remote, optimistic).values
            .filter { it.episode != null && TraktProgressService.normalizeId(it.contentId).let { id -> id == key || id == alternateKey } }
            .mapTo(LinkedHashSet()) { it.videoId }
}

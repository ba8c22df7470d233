package app.privavia

import com.sysalin.tv.domain.model.WatchProgress

class WatchProgressCache(
    val summary: ProgressSummary,
    val itemsByKey: LinkedHashMap<String, WatchProgress>,
    val lookupByKey: Map<String, WatchProgress>,
    val latestByContent: LinkedHashMap<String, WatchProgress>,
    val watchedIds: LinkedHashSet<String>,
    val recent: List<WatchProgress>,
    val watchedEpisodesByContent: LinkedHashMap<String, Set<Pair<Int, Int>>>,
    val seasonsByContent: Map<String, Set<Int>>,
    val items: List<WatchProgress>,
    val itemsByContent: LinkedHashMap<String, List<WatchProgress>>,
    val pending: ArrayList<PendingItem>,
    val lastWatchedByContent: Map<String, Long>,
) {
    /**
     * Throws if an item lacks a season or an episode. When two items share a season and episode,
     * the later item is kept.
     */
    fun getEpisodeProgressMap(contentId: String): Map<Pair<Int, Int>, WatchProgress> =
        itemsByContent[contentId]
            .orEmpty()
            .associateBy { item -> item.season!! to item.episode!! }

    /**
     * The per-episode set is used only when both numbers are given. Otherwise the whole content is
     * checked.
     */
    fun isWatched(seasonNumber: Int?, episodeNumber: Int?, contentId: String): Boolean =
        if (seasonNumber != null && episodeNumber != null) watchedEpisodesByContent[contentId].orEmpty().contains(seasonNumber to episodeNumber)
        else watchedIds.contains(contentId)

    companion object {
        val EMPTY: WatchProgressCache = WatchProgressIndexer.build(ProgressSnapshot(0L))
    }
}

/*
 * Writes the shown Continue Watching entries to CwEnrichCache and then saves the progress entries
 * that are still on the home screen through watchProgressRepository. run first reads the
 * episode-rating preference. It then maps each NextUpEntry to a CachedNextUpItem and each
 * InProgressItem to a CachedInProgressItem, saving each list only if it is non-empty. Finally it
 * keeps only progressEntries that have something to display and whose contentId appears in the
 * current homeStateFlow lists. Whenever the active profile id stops matching expectedIndex, the
 * remaining steps are skipped. Failures from the three saves are swallowed.
 */
package app.home

import app.sync.WatchProgressRepository2
import com.sysalin.tv.data.local.CachedInProgressItem
import com.sysalin.tv.data.local.CachedNextUpItem
import com.sysalin.tv.data.local.CwEnrichCache
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.flow.first

/**
 * Continue Watching loading: stores the row's next-up and in-progress entries in the
 * enrichment cache, then asks the watch progress repository to refresh the progress
 * entries that are still shown on the home screen.
 */
internal class ContinueWatchingSyncCoroutine(
    private val owner: HomeViewModel,
    private val expectedIndex: Int,
    private val sourceItems: List<Focusable>,
    private val progressEntries: ArrayList<WatchProgress>,
    private val excludedIds: Set<String>,
) {
    suspend fun run() {
        val homeStateFlow = owner.homeStateFlow
        val cache: CwEnrichCache = owner.cwEnrichmentCache
        // Checked before the first suspension, so no preference read happens for a profile that is
        // no longer active.
        if ((owner.profileManager.activeProfileId.value as Number).toInt() != expectedIndex) return
        // first() suspends until the data store emits, and the profile may change in the meantime,
        // hence the check right after.
        val ratingsVisibility = owner.layoutPreferenceDataStore.detailImdbRatingsVisibility.first()
        if (isStale()) return

        // Convert Continue Watching items to cached representations and persist them.
        val continueItems = ArrayList<CachedNextUpItem>()
        // sourceItems is walked once per entry type, and entries of any other type are skipped;
        // each cached list keeps the source order.
        for (item in sourceItems) {
            val nextUp = item as? NextUpEntry
            // A thumbnail whose string is in excludedIds is cached as null, while other fields are
            // copied unchanged.
            val itemToCache = if (nextUp == null) null else {
                val info = nextUp.info
                // ratingVisible is the same for every next-up entry: showEpisodeRating(false) from
                // the preference read above.
                CachedNextUpItem(
                    contentId = info.contentId,
                    contentType = info.contentType,
                    name = info.name,
                    poster = info.poster,
                    backdrop = info.backdrop,
                    logo = info.logo,
                    videoId = info.videoId,
                    season = info.season,
                    episode = info.episode,
                    episodeTitle = info.episodeTitle,
                    episodeDescription = info.episodeDescription,
                    thumbnail = if (info.thumbnail != null && info.thumbnail in excludedIds) null else info.thumbnail,
                    released = info.released,
                    hasAired = info.hasAired,
                    airDateLabel = info.airDateLabel,
                    lastWatched = info.lastWatched,
                    imdbRating = info.imdbRating,
                    genres = info.genres,
                    releaseInfo = info.releaseInfo,
                    sortTimestamp = info.sortTimestamp,
                    releaseTimestamp = info.releaseTimestamp,
                    isReleaseAlert = info.isReleaseAlert,
                    isNewSeasonRelease = info.isNewSeasonRelease,
                    seedSeason = info.seedSeason,
                    seedEpisode = info.seedEpisode,
                    contentLanguage = info.contentLanguage,
                    ratingVisible = ratingsVisibility.showEpisodeRating(false),
                )
            }
            if (itemToCache != null) continueItems.add(itemToCache)
        }
        val progressItems = ArrayList<CachedInProgressItem>()
        for (item in sourceItems) {
            val progressItem = item as? InProgressItem
            val mapped = if (progressItem == null) null else {
                val progress: WatchProgress = progressItem.progress
                // Exact, case-sensitive matches only, so a content type of "Series" counts as not
                // a series.
                val isSeries = progress.contentType == "series" || progress.contentType == "anime" || progress.contentType == "tv"
                // ratingVisible is true for every non-series entry; for series it equals
                // showEpisodeRating(isCompleted). For example, a movie is always true, and a
                // completed episode follows showEpisodeRating(true).
                CachedInProgressItem(
                    contentId = progress.contentId,
                    contentType = progress.contentType,
                    name = progress.name,
                    poster = progress.poster,
                    backdrop = progress.backdrop,
                    logo = progress.logo,
                    videoId = progress.videoId,
                    season = progress.season,
                    episode = progress.episode,
                    episodeTitle = progress.episodeTitle,
                    position = progress.position,
                    duration = progress.duration,
                    lastWatched = progress.lastWatched,
                    progressPercent = progress.progressPercent,
                    episodeThumbnail = if (progressItem.episodeThumbnail != null && progressItem.episodeThumbnail in excludedIds) null else progressItem.episodeThumbnail,
                    episodeDescription = progressItem.episodeDescription,
                    episodeImdbRating = progressItem.episodeImdbRating,
                    genres = progressItem.genres,
                    releaseInfo = progressItem.releaseInfo,
                    contentLanguage = progressItem.contentLanguage,
                    ratingVisible = !(isSeries && !ratingsVisibility.showEpisodeRating(progress.isCompleted())),
                )
            }
            if (mapped != null) progressItems.add(mapped)
        }
        // Any Throwable from this save is caught, so a failed next-up save does not prevent the
        // in-progress save.
        if (continueItems.isNotEmpty()) try { cache.saveNextUpItems(continueItems) } catch (_: Throwable) {}
        // Rechecked between the two saves, so in-progress entries are not written after a profile
        // switch.
        if (isStale()) return
        if (progressItems.isNotEmpty()) try { cache.saveInProgressItems(progressItems, isFirstPage = true) } catch (_: Throwable) {}

        // Refresh the watch progress of entries that are still shown on the home screen.
        val visibleProgress = progressEntries.filter { item ->
            item.name.isNotBlank() || item.poster != null || item.backdrop != null || item.logo != null || item.episodeTitle != null
        }
        if (visibleProgress.isEmpty()) return
        // Both home-state lists are taken from the state at this moment; entries added later are
        // not considered.
        val targets = homeStateFlow.value.continueWatchingItems + homeStateFlow.value.moreContinueWatchingItems
        val visibleIds = LinkedHashSet<String>()
        for (item in targets) {
            // Every entry in these lists must be one of the two types; anything else throws out of
            // run uncaught.
            val id = when (item) {
                is InProgressItem -> item.progress.contentId
                is NextUpEntry -> item.info.contentId
                else -> throw NoWhenBranchMatchedException()
            }
            // Null ids are skipped, and the set removes duplicates shared by both lists.
            if (id != null) visibleIds.add(id)
        }
        // For example, progressEntries A and B with visible ids {B, C} leave only B to save.
        val toRefresh = visibleProgress.filter { entry -> entry.contentId in visibleIds }
        if (toRefresh.isEmpty()) return
        // Last profile check before the repository write.
        if (isStale()) return
        try { owner.watchProgressRepository.saveAll(toRefresh) } catch (_: Throwable) {}
    }

    /**
     * Same comparison as the opening check; a non-Number profile id throws ClassCastException
     * here.
     */
    private fun isStale(): Boolean =
        (owner.profileManager.activeProfileId.value as Number).toInt() != expectedIndex
}

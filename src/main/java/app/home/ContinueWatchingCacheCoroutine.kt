/*
 * Copies the home screen's continue-watching entries into the enrichment cache. Both entry lists
 * from homeStateFlow are joined and split by entry type into cached next-up and cached in-progress
 * records. Thumbnails listed in failedImageUrls are left out of those records. The two lists are
 * saved only if the active profile still equals requestToken.
 */
package app.home

import app.ui2.failedImageUrls
import com.sysalin.tv.data.local.CachedInProgressItem
import com.sysalin.tv.data.local.CachedNextUpItem
import kotlinx.coroutines.flow.first

/**
 * requestToken is compared with the active profile id just before saving, so a run started for one
 * profile writes nothing once another profile is active.
 */
class ContinueWatchingCacheCoroutine(private val viewModel: HomeViewModel, private val requestToken: Int) {
    suspend fun invoke() {
        // Main entries come before the extra ones, and both cached lists keep that order.
        val items = viewModel.homeStateFlow.value.continueWatchingItems +
            viewModel.homeStateFlow.value.extraContinueWatchingItems
        val failedUrls = failedImageUrls
        // Waits for the preference flow's first value and uses only that, so a preference change
        // during this run has no effect on it.
        val cacheLayoutSettings = viewModel.layoutPreferenceDataStore.detailImdbRatingsVisibility.first()
        // Entries that are not NextUpEntry map to null and are dropped, so a list holding only
        // in-progress entries gives an empty next-up list.
        val nextUpItems = items.mapNotNull { nextItem: ContinueWatchingItem ->
            val n = (nextItem as? NextUpEntry)?.info ?: return@mapNotNull null
            // Thumbnails that already failed to load are not cached.
            val safeThumbnail = n.thumbnail?.takeIf { !failedUrls.contains(it) }
            CachedNextUpItem(
                n.contentId,
                n.contentType,
                n.name,
                n.poster,
                n.backdrop,
                n.logo,
                n.videoId,
                n.season,
                n.episode,
                n.episodeTitle,
                n.episodeDescription,
                safeThumbnail,
                n.released,
                n.hasAired,
                n.airDateLabel,
                n.lastWatched,
                n.imdbRating,
                n.genres,
                n.releaseInfo,
                n.sortTimestamp,
                n.releaseTimestamp,
                n.isReleaseAlert,
                n.isNewSeasonRelease,
                n.seedSeason,
                n.seedEpisode,
                n.contentLanguage,
                cacheLayoutSettings.showEpisodeRating(false)
            )
        }
        val inProgressItems = items.mapNotNull { progressItem: ContinueWatchingItem ->
            val n = progressItem as? InProgressEntry ?: return@mapNotNull null
            val p = n.progress
            // Any other content type, for example movie, counts as non-series.
            val isSeries = p.contentType == "series" || p.contentType == "anime" || p.contentType == "tv"
            val safeThumbnail = n.episodeThumbnail?.takeIf { !failedUrls.contains(it) }
            // For non-series items the last flag is always true; for series items it comes from
            // showEpisodeRating, called with whether the progress is completed.
            CachedInProgressItem(
                p.contentId,
                p.contentType,
                p.name,
                p.poster,
                p.backdrop,
                p.logo,
                p.videoId,
                p.season,
                p.episode,
                p.episodeTitle,
                p.position,
                p.duration,
                p.lastWatched,
                p.progressPercent,
                safeThumbnail,
                n.episodeDescription,
                n.episodeImdbRating,
                n.genres,
                n.releaseInfo,
                n.contentLanguage,
                !isSeries || cacheLayoutSettings.showEpisodeRating(p.isCompleted())
            )
        }
        // Only write the cache if the active profile is still the one this sync was started for.
        if (viewModel.profileManager.activeProfileId.value == requestToken) {
            // runCatching swallows any exception, so a failed next-up save neither ends the
            // coroutine nor stops the in-progress save on the next line.
            runCatching { viewModel.cwEnrichmentCache.saveNextUpItems(nextUpItems) }
            runCatching { viewModel.cwEnrichmentCache.saveInProgressItems(inProgressItems, true) }
        }
    }
}

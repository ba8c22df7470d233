// Only a frame for cacheNextUpItems of app.metadata (AlternativeTitlesLoader.kt), moved aside unchanged: it reads
// names that are not in the build (see leftout.txt).
package app.metadata

import com.sysalin.tv.data.local.CachedNextUpItem
import app.ui2.brokenImageUrls
import app.home.HomeViewModel
import app.home.NextUpEntry

/**
 * Builds a snapshot of the home screen's next-up entries and replaces the whole enrichment cache
 * with it, but only when the profile passed in is still the active one.
 */
internal suspend fun cacheNextUpItems(viewModel: HomeViewModel, capturedProfileId: Int) {
    // Skip if the active profile changed since the work was scheduled
    if (viewModel.profileManager.activeProfileId.value != capturedProfileId) return
    // Catalog rows come first and hero rows after them, and that order carries into the cache.
    val items = viewModel.homeStateFlow.value.catalogRows + viewModel.homeStateFlow.value.heroRows
    // The broken-image URLs are read once, so every entry in this pass is checked against the same
    // set.
    val brokenUrls = brokenImageUrls
    // Any item that is not a NextUpEntry maps to null and is dropped, and the rest keep their
    // order.
    val cachedItems = items.mapNotNull { item ->
        if (item !is NextUpEntry) return@mapNotNull null
        val info = item.info
        // Each field of the entry's info is copied as it is, with two exceptions: a thumbnail
        // found among the broken URLs becomes null, and every cached item gets isStale set to
        // true.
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
            thumbnail = info.thumbnail?.takeUnless { it in brokenUrls },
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
            episodeLanguage = info.episodeLanguage,
            isStale = true,
        )
    }
    // Any failure of replaceAll is swallowed here, so the caller never sees it; with no next-up
    // entries, an empty list is still passed on.
    runCatching { viewModel.cwEnrichmentCache.replaceAll(cachedItems) }
}

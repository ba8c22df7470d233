/*
 * Rebuilds the continue-watching list by filling each entry's display fields from the view model's
 * caches. It re-sorts only when a next-up entry's sort timestamp has changed. Next-up entries read
 * metaCache and in-progress entries read progressCache, both keyed by content id, and a cache
 * value is used only when its season and episode match the entry. For next-up entries a changed
 * aired state is recomputed first; this rewrites the release-alert fields and stores the result
 * back in metaCache. Cached values win over the entry's own, and the entry's values fill any null,
 * blank or empty cached field.
 */
package app.home

import datetime.DateParser

class ContinueWatchingMerger(
    private val items: List<ContinueWatchingItem>,
    private val viewModel: HomeViewModel
) {
    /**
     * Returns a list the same size as items, and entries of any other type pass through unchanged.
     * On empty input it returns an empty list without sorting.
     */
    suspend fun merge(): List<ContinueWatchingItem> {
        val result = ArrayList<ContinueWatchingItem>(items.size)
        // Set only for next-up entries whose cached sort timestamp differs from their own, so
        // in-progress entries never force a re-sort.
        var changed = false

        for (item in items) {
            var itemToAdd = item
            if (item is NextUpEntry) {
                // A cached value for another season or episode is stale. The else branch below
                // evicts it, and the entry keeps its own fields.
                var cachedInfo = viewModel.metaCache[item.info.contentId]
                if (cachedInfo != null && cachedInfo.season == item.info.season && cachedInfo.episode == item.info.episode) {
                    var hasAired = HomeRepository.resolveHasAired(cachedInfo.released, cachedInfo.hasAired)
                    // The release fields are rebuilt only when the recomputed aired state differs
                    // from the cached one; otherwise the cached values are reused as they are.
                    if (hasAired != cachedInfo.hasAired) {
                        // A release date that cannot be parsed gives a null timestamp, which rules
                        // out a release alert.
                        val releasedInstant = DateParser.parseInstantDefaultZone(cachedInfo.released)
                        val releaseTimestamp = releasedInstant?.toEpochMilli()
                        val now = System.currentTimeMillis()
                        // Released after the last watch and within the last 60 days
                        var isReleaseAlert = hasAired && releaseTimestamp != null && 
                            (releaseTimestamp > cachedInfo.lastWatched) && (now - releaseTimestamp < 60L * 24 * 60 * 60 * 1000)
                        // A new-season release is an alert on a season other than the seed season.
                        // For example, season 3 with seedSeason 2 counts as one, while a null
                        // seedSeason never does.
                        var isNewSeasonRelease = isReleaseAlert && cachedInfo.seedSeason != null &&
                            cachedInfo.season != cachedInfo.seedSeason
                        
                        // The non-null assertion holds because isReleaseAlert is true only with a
                        // non-null releaseTimestamp. Without an alert the sort falls back to
                        // lastWatched, and an aired episode drops its air-date label. Example:
                        // with lastWatched 1,000 and a release at 5,000 inside the 5,184,000,000
                        // ms window, the item sorts at 5,000.
                        cachedInfo = cachedInfo.copy(
                            hasAired = hasAired,
                            airDateLabel = if (hasAired) null else cachedInfo.airDateLabel,
                            sortTimestamp = if (isReleaseAlert) releaseTimestamp!! else cachedInfo.lastWatched,
                            releaseTimestamp = releaseTimestamp,
                            isReleaseAlert = isReleaseAlert,
                            isNewSeasonRelease = isNewSeasonRelease
                        )
                        // Writing the value back means the next merge sees the new aired state and
                        // skips this rebuild.
                        viewModel.metaCache[item.info.contentId] = cachedInfo
                    }
                    
                    // This comparison runs whether or not the rebuild ran, so a timestamp already
                    // updated in the cache by an earlier pass still triggers a re-sort.
                    if (cachedInfo.sortTimestamp != item.info.sortTimestamp) {
                        changed = true
                    }
                    // A blank cached name counts as missing, just as an empty cached genre list
                    // does below.
                    val name = cachedInfo.name.takeIf { it.isNotBlank() } ?: item.info.name
                    val episodeTitle = cachedInfo.episodeTitle ?: item.info.episodeTitle
                    val episodeDescription = cachedInfo.episodeDescription ?: item.info.episodeDescription
                    val episodeThumbnail = cachedInfo.thumbnail ?: item.info.thumbnail
                    val poster = cachedInfo.poster ?: item.info.poster
                    val backdrop = cachedInfo.backdrop ?: item.info.backdrop
                    val logo = cachedInfo.logo ?: item.info.logo
                    val imdbRating = cachedInfo.imdbRating ?: item.info.imdbRating
                    val genres = if (cachedInfo.genres.isNotEmpty()) cachedInfo.genres else item.info.genres
                    val releaseInfo = cachedInfo.releaseInfo ?: item.info.releaseInfo
                    val airDateLabel = cachedInfo.airDateLabel ?: item.info.airDateLabel
                    val releaseTimestamp = cachedInfo.releaseTimestamp ?: item.info.releaseTimestamp
                    // The sort and alert fields come from the cache with no fallback, so the
                    // cached value alone decides where this item sorts.
                    val sortTimestamp = cachedInfo.sortTimestamp
                    val isReleaseAlert = cachedInfo.isReleaseAlert
                    val isNewSeasonRelease = cachedInfo.isNewSeasonRelease
                    val contentLanguage = cachedInfo.contentLanguage ?: item.info.contentLanguage
                    val privaViaRatings = cachedInfo.privaViaRatings ?: item.info.privaViaRatings
                    // hasAired is also taken from the cache, never from the entry.
                    itemToAdd = item.copy(
                        info = item.info.copy(
                            name = name,
                            poster = poster,
                            backdrop = backdrop,
                            logo = logo,
                            episodeTitle = episodeTitle,
                            episodeDescription = episodeDescription,
                            thumbnail = episodeThumbnail,
                            hasAired = cachedInfo.hasAired,
                            airDateLabel = airDateLabel,
                            imdbRating = imdbRating,
                            genres = genres,
                            releaseInfo = releaseInfo,
                            sortTimestamp = sortTimestamp,
                            releaseTimestamp = releaseTimestamp,
                            isReleaseAlert = isReleaseAlert,
                            isNewSeasonRelease = isNewSeasonRelease,
                            contentLanguage = contentLanguage,
                            privaViaRatings = privaViaRatings
                        )
                    )
                } else {
                    // Evicts a missing or stale value. Until the cache holds a matching value
                    // again, this item keeps its own fields.
                    viewModel.metaCache.remove(item.info.contentId)
                }
            } else if (item is InProgressEntry) {
                var cachedProgress = viewModel.progressCache[item.progress.contentId]
                // A cache miss or mismatch here leaves the entry unchanged and, unlike the next-up
                // case, does not evict the cached value.
                if (cachedProgress != null && 
                    cachedProgress.progress.season == item.progress.season && 
                    cachedProgress.progress.episode == item.progress.episode) {
                    // Only name, poster, backdrop, logo and episode title go into the progress
                    // record; the other merged fields are set on the entry itself.
                    val name = cachedProgress.progress.name.takeIf { it.isNotBlank() } ?: item.progress.name
                    val updatedProgress = item.progress.copy(
                        name = name,
                        poster = cachedProgress.progress.poster ?: item.progress.poster,
                        backdrop = cachedProgress.progress.backdrop ?: item.progress.backdrop,
                        logo = cachedProgress.progress.logo ?: item.progress.logo,
                        episodeTitle = cachedProgress.progress.episodeTitle ?: item.progress.episodeTitle
                    )
                    val episodeThumbnail = cachedProgress.episodeThumbnail ?: item.episodeThumbnail
                    val episodeDescription = cachedProgress.episodeDescription ?: item.episodeDescription
                    val episodeImdbRating = cachedProgress.episodeImdbRating ?: item.episodeImdbRating
                    val genres = if (cachedProgress.genres.isNotEmpty()) cachedProgress.genres else item.genres
                    val releaseInfo = cachedProgress.releaseInfo ?: item.releaseInfo
                    val contentLanguage = cachedProgress.contentLanguage ?: item.contentLanguage
                    val privaViaRatings = cachedProgress.privaViaRatings ?: item.privaViaRatings
                    itemToAdd = item.copy(
                        progress = updatedProgress,
                        episodeDescription = episodeDescription,
                        episodeThumbnail = episodeThumbnail,
                        episodeImdbRating = episodeImdbRating,
                        genres = genres,
                        releaseInfo = releaseInfo,
                        contentLanguage = contentLanguage,
                        privaViaRatings = privaViaRatings
                    )
                }
            }
            // Input order is kept, so without a re-sort the result matches the caller's order.
            result.add(itemToAdd)
        }

        return if (changed) {
            // Sorting uses the view model's current sortMode, so a mode change between calls
            // changes the order of the result.
            HomeRepository.sortItems(result, viewModel.sortMode)
        } else {
            result
        }
    }
}

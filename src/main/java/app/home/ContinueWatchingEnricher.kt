/*
 * Enriches one continue-watching entry by merging catalog meta, optional TMDB episode data,
 * release timing and episode ratings into a copy of the stored entry. A WatchProgress is built
 * from the entry only to identify the content and episode. The TMDB fetch starts in parallel on
 * the IO dispatcher before meta is resolved, and its result is written to the view model's shared
 * artCache under a lock. If meta cannot be resolved, the request comes back unchanged. Each field
 * takes TMDB, meta and local values in an order set by the tmdbSettings flags.
 */
package app.home

import androidx.recyclerview.widget.c_2
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.countryToLanguageCode
import com.sysalin.tv.domain.model.normalizeLanguageCode
import datetime.DateParser
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import util2.HashCombiner

/**
 * Holds one entry plus the view model's settings, services and caches; cache and progressCache are
 * only forwarded to CatalogUpdater calls.
 */
internal class ContinueWatchingEnricher(
    private val request: NextUpEntry,
    private val viewModel: HomeViewModel,
    private val cache: Map<Pair<Int, Int>, Double>,
    private val progressCache: Any?,
) {
    suspend fun enrich(scope: CoroutineScope): NextUpEntry {
        val localEntry = request.info
        // Position and duration are fixed at 1 because this progress only identifies what to look
        // up. Seed season and episode win over the stored ones.
        val progress = WatchProgress(
            contentId = localEntry.contentId,
            contentType = localEntry.contentType,
            name = localEntry.contentName,
            poster = localEntry.poster,
            backdrop = localEntry.backdrop,
            logo = localEntry.logo,
            videoId = localEntry.videoId,
            season = localEntry.seedSeason ?: localEntry.season,
            episode = localEntry.seedEpisode ?: localEntry.episode,
            episodeTitle = localEntry.episodeTitle,
            position = 1L,
            duration = 1L,
            lastWatched = localEntry.lastWatched
        )
        val isEnrichmentEnabled = viewModel.tmdbSettings.enabled && viewModel.tmdbSettings.enrichContinueWatching
        // Started before resolveMeta so the TMDB request overlaps the catalog lookup. Null when
        // enrichment is off, which makes the later await a no-op.
        val tmdbDeferred = if (isEnrichmentEnabled) {
            scope.async(Dispatchers.IO) { fetchTmdbEnrichment(
                progress = progress,
                viewModel = viewModel,
            ) }
        } else {
            null
        }
        // When no meta is found, the entry is returned as it came in and nothing below runs.
        val meta = CatalogUpdater.resolveMeta(
            viewModel = viewModel,
            progress = progress,
            imdbRatingCache = cache,
            requestValidation = progressCache,
        ) ?: return request
        val currentVideo = CatalogUpdater.findCurrentVideo(
            watchProgress = progress,
            meta = meta,
            allowLooseMatch = true,
        )
        // Awaited only after the current video is matched, so both lookups have run by this point.
        val tmdbDetails = tmdbDeferred?.await()
        if (tmdbDetails != null) {
            val cacheKey = HashCombiner.concat(progress.contentType, ":", progress.contentId)
            // artCache is shared through the view model, so writes are made while holding its
            // lock. The key joins contentType, ":" and contentId.
            synchronized(viewModel.artCache) {
                viewModel.artCache[cacheKey] = tmdbDetails
            }
        }
        // The matched video's numbers win; otherwise the stored season and episode are used, not
        // the seed values.
        val season = currentVideo?.season ?: localEntry.season
        val episode = currentVideo?.episode ?: localEntry.episode
        // Fetched only after season and episode are settled, since the episode lookup needs them.
        val tmdbEpisode = if (isEnrichmentEnabled) {
            CatalogUpdater.fetchTmdbEpisode(
                viewModel = viewModel,
                progress = progress,
                meta = meta,
                season = season,
                episode = episode,
                requestValidation = progressCache,
            )
        } else {
            null
        }
        val metaRating = currentVideo?.rating?.toFloat()
        val rawRelease = currentVideo?.released ?: localEntry.releaseDate
        // The TMDB air date is passed as a second input, so it can shape the release date when the
        // catalog and local dates give none.
        val resolvedRelease = DateParser.trimToNull(rawRelease, tmdbEpisode?.airDate)
        val effectiveAirDate = DateParser.parseLocalDate(resolvedRelease)
        val today = LocalDate.now(ZoneId.systemDefault())
        val hasAired = CatalogUpdater.isAired(
            dateString = resolvedRelease,
            localHasAired = localEntry.hasAired,
        )
        val timestamps = CatalogUpdater.buildTimestamps(
            progress = progress,
            seasonNumber = season,
            releaseDate = resolvedRelease,
            canMarkWatched = hasAired,
        )
        val imdbId = c_2.s("tt\\d+", localEntry.contentId, 0, 2, null)?.value
        // Episode rating lookup needs an IMDb id or a numeric TMDB id; failures count as no rating.
        val tmdbId = runCatching {
            viewModel.tmdbService.resolveTmdbId(localEntry.contentId, localEntry.contentType, null)
        }.getOrNull()?.toIntOrNull()
        // With neither an IMDb id nor a numeric TMDB id, no ratings request is made.
        val catalogRating = if (imdbId == null && tmdbId == null) {
            null
        } else {
            // Ratings are keyed by the (season, episode) pair. A thrown error or a missing pair
            // gives null, and the meta rating is then used.
            runCatching {
                viewModel.episodeRatingsRepository.getEpisodeRatings(imdbId, tmdbId)
            }.getOrNull()?.get(season to episode)?.toFloat()
        }
        val tmdbSettings = viewModel.tmdbSettings
        // Poster always prefers the local value, then sanitized meta, and uses TMDB only when
        // useArtwork is on. Backdrop, logo and the episode fields instead put TMDB first when
        // their flag is on. The air-date label is set only for an unaired episode whose date
        // parses. Genres keep at most three from meta and fall back to the local list when meta
        // has none.
        return request.copy(
            info = localEntry.copy(
                contentId = localEntry.contentId,
                contentType = localEntry.contentType,
                name = if (tmdbSettings.useBasicInfo) (tmdbEpisode?.name ?: meta.name) else meta.name,
                poster = localEntry.poster ?: CatalogUpdater.sanitizeUrl(url = meta.poster) ?: if (tmdbSettings.useArtwork) tmdbEpisode?.poster else null,
                backdrop = if (tmdbSettings.useArtwork) (tmdbEpisode?.backdrop ?: CatalogUpdater.sanitizeUrl(url = meta.backdropUrl) ?: localEntry.backdrop) else (CatalogUpdater.sanitizeUrl(url = meta.backdropUrl) ?: localEntry.backdrop),
                logo = if (tmdbSettings.useArtwork) (tmdbEpisode?.logo ?: CatalogUpdater.sanitizeUrl(url = meta.logo) ?: localEntry.logo) else (CatalogUpdater.sanitizeUrl(url = meta.logo) ?: localEntry.logo),
                videoId = currentVideo?.id?.takeIf { it.isNotBlank() } ?: localEntry.videoId,
                season = season,
                episode = episode,
                episodeTitle = if (tmdbSettings.useEpisodes) (tmdbEpisode?.episodeTitle ?: currentVideo?.title?.takeIf { it.isNotBlank() } ?: localEntry.episodeTitle) else (currentVideo?.title?.takeIf { it.isNotBlank() } ?: localEntry.episodeTitle),
                episodeDescription = if (tmdbSettings.useEpisodes) (tmdbEpisode?.episodeDescription ?: currentVideo?.overview?.takeIf { it.isNotBlank() } ?: localEntry.episodeDescription) else (currentVideo?.overview?.takeIf { it.isNotBlank() } ?: localEntry.episodeDescription),
                thumbnail = if (tmdbSettings.useEpisodes) (tmdbEpisode?.episodeThumbnail ?: CatalogUpdater.sanitizeUrl(url = currentVideo?.thumbnail) ?: localEntry.thumbnail) else (CatalogUpdater.sanitizeUrl(url = currentVideo?.thumbnail) ?: localEntry.thumbnail),
                released = resolvedRelease,
                hasAired = hasAired,
                airDateLabel = if (hasAired || effectiveAirDate == null) null else CatalogUpdater.formatAirDateLabel(effectiveAirDate),
                imdbRating = catalogRating ?: metaRating,
                genres = meta.genre.take(3).ifEmpty { localEntry.genres },
                releaseInfo = meta.releaseInfo?.takeIf { it.isNotBlank() } ?: localEntry.releaseInfo,
                sortTimestamp = timestamps.sortTimestamp,
                releaseTimestamp = timestamps.releaseTimestamp,
                isReleaseAlert = timestamps.isReleaseAlert,
                isNewSeasonRelease = timestamps.isNewSeasonRelease,
                contentLanguage = tmdbEpisode?.contentLanguage ?: normalizeLanguageCode(meta.language)
                    ?: countryToLanguageCode(meta.country)
                    ?: localEntry.contentLanguage
            )
        )
    }
}

/** The meta's genres under the name the enrichment reads them by. */
private val com.sysalin.tv.domain.model.Meta.genre: List<String> get() = genres

package app.home

import app.fetch.CatalogLoading
import app.fetch.CatalogSuccess
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.Video
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.normalizeLanguageCode
import datetime.DateParser
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.coroutines.flow.first
import util2.HashCombiner

/**
 * The Continue Watching enrichment's steps (ContinueWatchingEnricher): the title's meta from its
 * addons, the video an entry points at, TMDB's episode, the air state and the row's timestamps.
 */
object CatalogUpdater {
    /** What TMDB gives a Continue Watching entry: the show's art and language, and the episode's texts. */
    data class TmdbEpisode(
        val name: String?,
        val poster: String?,
        val backdrop: String?,
        val logo: String?,
        val episodeTitle: String?,
        val episodeDescription: String?,
        val episodeThumbnail: String?,
        val airDate: String?,
        val contentLanguage: String?,
    )

    /** When an entry sorts, when its episode is released, and whether that release is news to the user. */
    data class Timestamps(
        val sortTimestamp: Long,
        val releaseTimestamp: Long?,
        val isReleaseAlert: Boolean,
        val isNewSeasonRelease: Boolean,
    )

    /**
     * The meta of [progress]'s title, from the addon it was played from, else the first enabled
     * addon serving it; videos without a rating take [imdbRatingCache]'s for their season and episode.
     */
    suspend fun resolveMeta(
        viewModel: HomeViewModel,
        progress: WatchProgress,
        imdbRatingCache: Map<Pair<Int, Int>, Double>,
        @Suppress("UNUSED_PARAMETER") requestValidation: Any?,
    ): Meta? {
        val repository = viewModel.metaRepository ?: return null
        val result = runCatching {
            repository.streams(progress.contentType, progress.contentId, progress.addonBaseUrl).first { it !is CatalogLoading }
        }.getOrNull()
        val meta = (result as? CatalogSuccess<*>)?.data as? Meta ?: return null
        if (imdbRatingCache.isEmpty()) return meta
        return meta.copy(videos = meta.videos.map { video ->
            val cached = imdbRatingCache[(video.season ?: 0) to (video.episode ?: 0)]
            if (video.rating == null && cached != null) video.copy(rating = cached.toFloat()) else video
        })
    }

    /**
     * The video [watchProgress] points at (its video id); else, with [allowLooseMatch], the
     * watchable episode after its season and episode, as a next-up entry follows a finished one.
     */
    fun findCurrentVideo(watchProgress: WatchProgress, meta: Meta, allowLooseMatch: Boolean): Video? {
        meta.videos.firstOrNull { it.id == watchProgress.videoId }?.let { return it }
        if (!allowLooseMatch) return null
        val season = watchProgress.season ?: return null
        val episode = watchProgress.episode ?: return null
        return meta.watchableEpisodes().firstOrNull { it.season!! > season || (it.season == season && it.episode!! > episode) }
    }

    /**
     * TMDB's episode [season]x[episode] of [progress]'s show (EpisodeInfoFetcher, in the TMDB
     * language), with the show's art from the view model's art cache; null when TMDB has neither.
     */
    suspend fun fetchTmdbEpisode(
        viewModel: HomeViewModel,
        progress: WatchProgress,
        meta: Meta,
        season: Int?,
        episode: Int?,
        @Suppress("UNUSED_PARAMETER") requestValidation: Any?,
    ): TmdbEpisode? {
        val tmdbId = runCatching { viewModel.tmdbService.findId(progress.contentId, progress.contentType, meta.imdbId) }.getOrNull()
            ?: return null
        val details = synchronized(viewModel.artCache) {
            viewModel.artCache[HashCombiner.concat(progress.contentType, ":", progress.contentId)]
        }
        val tmdbEpisode = if (season != null && episode != null) {
            EpisodeInfoFetcher(viewModel, tmdbId, season, viewModel.tmdbSettings.language, episode).fetchEpisode()
        } else {
            null
        }
        if (details == null && tmdbEpisode == null) return null
        return TmdbEpisode(
            name = details?.title,
            poster = details?.poster,
            backdrop = details?.backdrop,
            logo = details?.logo,
            episodeTitle = tmdbEpisode?.title,
            episodeDescription = tmdbEpisode?.overview,
            episodeThumbnail = tmdbEpisode?.thumbnail,
            airDate = tmdbEpisode?.airDate,
            contentLanguage = normalizeLanguageCode(details?.originalLanguage),
        )
    }

    /** Whether the episode released on [dateString] has aired; [localHasAired] when the date says nothing. */
    fun isAired(dateString: String?, localHasAired: Boolean): Boolean =
        DateParser.isReleasedNow(dateString) ?: localHasAired

    /**
     * The entry's timestamps: an aired episode released after [progress] was last watched is a
     * release alert, sorted by its release (a new season's when [seasonNumber] is past the
     * watched one's); any other entry sorts by its last watch.
     */
    fun buildTimestamps(progress: WatchProgress, seasonNumber: Int?, releaseDate: String?, canMarkWatched: Boolean): Timestamps {
        val released = DateParser.parseInstantDefaultZone(releaseDate)?.toEpochMilli()
        val alert = canMarkWatched && released != null && released > progress.lastWatched
        val newSeason = alert && seasonNumber != null && seasonNumber > (progress.season ?: seasonNumber)
        return Timestamps(if (alert) released!! else progress.lastWatched, released, alert, newSeason)
    }

    /** [url] trimmed; null when blank. */
    fun sanitizeUrl(url: String?): String? = url?.trim()?.takeIf { it.isNotEmpty() }

    /** An unaired episode's air date as its card shows it: the date in the medium style of the default locale. */
    fun formatAirDateLabel(date: LocalDate): String =
        date.atStartOfDay(ZoneId.systemDefault()).format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
}

/*
 * Turns player commands into Trakt scrobble calls. scrobble builds a request from the tracked
 * media: a movie item, or for episodes a show item whose season and episode may be remapped
 * through the episode mapping service. It then sends start or stop with the progress percent as a
 * float. Media with no usable id, no episode or no season is skipped without any call.
 */
package app.sync

import app.match.AppHelpers
import app.tracking.MediaType2
import app.tracking.PlayerCommand
import app.tracking.ScrobbleMode
import app.tracking.ScrobbleProvider
import app.tracking.SyncProvider
import app.tracking.TrackingMediaReference
import app.tracking.TrackingScrobbleEvent
import com.sysalin.tv.data.remote.dto.trakt.TraktIdsDto

class TraktScrobbler(
    private val service: TraktScrobbleService,
    private val episodeMappingService: TraktEpisodeMapService
) : ScrobbleProvider {
    override val providerId: SyncProvider = SyncProvider.TRAKT
    override val mode: ScrobbleMode = ScrobbleMode.STOP_AND_RESTART

    override suspend fun scrobble(command: PlayerCommand, event: TrackingScrobbleEvent) {
        val request = buildScrobbleRequest(event.media) ?: return
        val progress = event.progressPercent.toFloat()
        // Pause is sent as stop too, in line with the STOP_AND_RESTART mode declared above, so a
        // later START begins a new scrobble.
        when (command) {
            PlayerCommand.START -> service.scrobble("start", request, progress)
            PlayerCommand.PAUSE -> service.scrobble("stop", request, progress)
            PlayerCommand.STOP -> service.scrobble("stop", request, progress)
        }
    }

    private suspend fun buildScrobbleRequest(media: TrackingMediaReference): KeyedItem? {
        val traktIds = TraktIdsDto(
            trakt = media.ids.traktId.toIntegerInRange(),
            imdb = media.ids.imdbId?.takeIf { it.isNotBlank() },
            tmdb = media.ids.tmdbId.toIntegerInRange(),
            tvdb = media.ids.tvdbId?.toIntOrNull()
        )
        // Blank imdb ids and numeric ids outside Int's range are already null here, so they don't
        // count as ids.
        if (!AppHelpers.hasAnyId(traktIds)) return null

        if (media.kind == MediaType2.MOVIE) {
            return MovieCacheKey(
                title = media.title,
                year = media.year,
                ids = traktIds
            )
        }

        val episode = media.episode ?: return null
        val seasonFromPlayer = episode.season ?: return null
        val episodeFromPlayer = episode.number
        val catalog = media.catalog
        // The content id falls back from the catalog to the imdb id, then to the tmdb id written
        // as "tmdb:<id>", so a tmdbId of 1399 gives "tmdb:1399"; the result may still be null.
        val catalogContentId = catalog?.contentId
            ?: media.ids.imdbId
            ?: media.ids.tmdbId?.let { "tmdb:$it" }
        val catalogContentType = catalog?.contentType ?: "series"
        val mapped = episodeMappingService.getMappedEpisode(
            sourceId = catalogContentId,
            sourceType = catalogContentType,
            contentId = catalog?.videoId,
            season = seasonFromPlayer,
            episode = episodeFromPlayer,
            title = episode.title
        )

        return EpisodeScrobbleItem(
            showTitle = media.title,
            showYear = media.year,
            showIds = traktIds,
            seasonNumber = mapped?.season ?: seasonFromPlayer,
            episodeNumber = mapped?.episode ?: episodeFromPlayer,
            episodeName = episode.title
        )
    }
}

/** The id as an Int, or null when absent or outside Int's range (Trakt's ids are Ints). */
private fun Long?.toIntegerInRange(): Int? = this?.takeIf { it in Int.MIN_VALUE..Int.MAX_VALUE }?.toInt()

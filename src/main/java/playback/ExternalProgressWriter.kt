/*
 * Saves a watch-progress record for an item played in an external player, then reports that
 * session for scrobbling. run builds a WatchProgress from the AutoNextRequest and the given
 * position, and saves it through the tracker's watchProgressOps. If some of the item was watched
 * and its parsed identity is a movie, anime or numbered episode, it then sends a START and STOP
 * scrobble pair through the tracker.
 */
package playback

import android.util.Log
import app.tracking.IdParser
import app.tracking.MediaType2
import app.tracking.PlayerCommand
import app.tracking.TrackingScrobbleEvent
import com.sysalin.tv.domain.model.WatchProgress
import java.io.IOException

class ExternalProgressWriter(
    private val item: AutoNextRequest,
    private val positionMs: Long,
    private val durationMs: Long,
    private val percentWatched: Float?,
    private val tracker: ExternalPlaybackTracker,
) {
    suspend fun run() {
        // lastWatched is the wall-clock time of this call, and progressPercent passes the caller's
        // value through unchanged, even when it is null.
        val progress = WatchProgress(
            contentId = item.contentId,
            contentType = item.contentType,
            name = item.title.orEmpty(),
            poster = item.poster,
            backdrop = item.background,
            logo = item.logo,
            videoId = item.videoId,
            season = item.season,
            episode = item.episode,
            episodeTitle = item.episodeTitle,
            position = positionMs,
            duration = durationMs,
            lastWatched = System.currentTimeMillis(),
            progressPercent = percentWatched,
        )
        Log.d("ExtPlaybackTracker", "Saving progress: pos=${positionMs}ms, dur=${durationMs}ms, content=${item.contentId}, video=${item.videoId}, progressPct=${progress.progressPercentage}, isInProgress=${progress.isInProgress()}")
        // Only IOException is caught, so a failed save logs a warning and scrobbling still runs;
        // other exceptions propagate.
        try {
            tracker.watchProgressOps.saveProgress(item.profileId, progress, true)
        } catch (error: IOException) {
            Log.w("ExtPlaybackTracker", "Watch progress could not be saved", error)
        }

        // Divides position by duration and clamps the result to 0–100, so 30_000 of 120_000 ms
        // gives 25. A zero duration yields 0, which skips scrobbling.
        val watchedPct = if (durationMs > 0) (positionMs.toFloat() / durationMs.toFloat() * 100f).coerceIn(0f, 100f) else 0f
        if (watchedPct <= 0f) return
        val identity = IdParser.parse(
            contentType = item.contentType,
            contentIdFallback = item.contentId,
            videoId = item.videoId,
            title = item.title,
            season = item.season,
            episode = item.episode,
            imdbId = item.imdbId,
            episodeTitle = item.episodeTitle,
        )
        // Movies and anime need only a name identity, while other kinds also need a parsed episode
        // number.
        val isValid = identity.hasNameIdentity && (identity.kind == MediaType2.MOVIE || identity.kind == MediaType2.ANIME || identity.episode != null)
        if (!isValid) return
        // START at 0.0 is dispatched before STOP, which carries the watched percentage.
        tracker.scrobbleCoordinator.dispatch(PlayerCommand.START, TrackingScrobbleEvent(identity, 0.0))
        tracker.scrobbleCoordinator.dispatch(PlayerCommand.STOP, TrackingScrobbleEvent(identity, watchedPct.toDouble()))
    }
}

package app.player

import androidx.media3.common.Player
import kotlinx.coroutines.delay

/**
 * The progress job of an open player (startProgressTracking): every progressSaveIntervalMs, a
 * media-server video's session is told where playback stands (reportServerPlayback), and while the
 * player plays, where playback stands is stored as the title's watch progress
 * (WatchProgressSaveLambda), for a stream with a title. It ends with the player.
 */
internal class PlaybackPosition(private val viewModel: PlayerViewModel) {
    suspend fun execute() {
        val contentId = viewModel.contentId
        while (true) {
            delay(viewModel.progressSaveIntervalMs)
            val player = viewModel.player ?: return
            viewModel.reportServerPlayback()
            if (contentId == null || !player.isPlaying) continue
            val duration = player.duration.takeIf { it > 0L } ?: 0L
            val progress = viewModel.buildWatchProgress(
                contentId, viewModel.contentType ?: "movie", player.currentPosition, duration, System.currentTimeMillis(),
            )
            WatchProgressSaveLambda(viewModel, progress, false)()
        }
    }
}

/**
 * The report syncPlaybackState makes on each tick of the left-out polling loop, made where the built
 * player ticks (the progress job while it plays, the status sync at a pause or stop): the session the
 * server opened for the stream playing now, if it is a server's, is told where playback stands,
 * playing, paused or ended (PlaybackManager.reportProgress: started, then progress; ended, stopped).
 */
internal fun PlayerViewModel.reportServerPlayback() {
    val player = player ?: return
    // Sessions are kept under their playback URL, which is the stream this player opens.
    activeSessionKey = currentStreamUrl.takeIf { serverPlayback.hasSession(it) }
    serverPlayback.reportProgress(activeSessionKey, player.currentPosition, player.isPlaying,
        player.playbackState == Player.STATE_BUFFERING, player.playbackState == Player.STATE_ENDED)
}

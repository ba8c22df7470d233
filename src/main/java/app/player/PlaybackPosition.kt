package app.player

import androidx.media3.common.Player
import kotlinx.coroutines.delay

/**
 * The progress job of an open player (startProgressTracking): every progressSaveIntervalMs, a
 * media-server video's session is told where playback stands, playing, paused or ended (the report
 * of syncPlaybackState, whose polling loop is left out), and while the player plays, where playback
 * stands is stored as the title's watch progress (WatchProgressSaveLambda), for a stream with a title.
 * It ends with the player.
 */
internal class PlaybackPosition(private val viewModel: PlayerViewModel) {
    suspend fun execute() {
        val contentId = viewModel.contentId
        while (true) {
            delay(viewModel.progressSaveIntervalMs)
            val player = viewModel.player ?: return
            // The session is the one the server opened for the stream playing now, if it is a server's.
            viewModel.observeServerPlayback()
            viewModel.serverPlayback.reportProgress(viewModel.activeSessionKey, player.currentPosition, player.isPlaying,
                player.playbackState == Player.STATE_BUFFERING, player.playbackState == Player.STATE_ENDED)
            if (contentId == null || !player.isPlaying) continue
            val duration = player.duration.takeIf { it > 0L } ?: 0L
            val progress = viewModel.buildWatchProgress(
                contentId, viewModel.contentType ?: "movie", player.currentPosition, duration, System.currentTimeMillis(),
            )
            WatchProgressSaveLambda(viewModel, progress, false)()
        }
    }
}

package app.player

import kotlinx.coroutines.delay

/**
 * The progress job of an open player (startProgressTracking): every progressSaveIntervalMs while
 * the player plays, where playback stands is stored as the title's watch progress
 * (WatchProgressSaveLambda). It ends with the player, or at once for a stream of no title.
 */
internal class PlaybackPosition(private val viewModel: PlayerViewModel) {
    suspend fun execute() {
        val contentId = viewModel.contentId ?: return
        while (true) {
            delay(viewModel.progressSaveIntervalMs)
            val player = viewModel.player ?: return
            if (!player.isPlaying) continue
            val duration = player.duration.takeIf { it > 0L } ?: 0L
            val progress = viewModel.buildWatchProgress(
                contentId, viewModel.contentType ?: "movie", player.currentPosition, duration, System.currentTimeMillis(),
            )
            WatchProgressSaveLambda(viewModel, progress, false)()
        }
    }
}

package app.player

import android.content.Context
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import playback.PlaybackWakeLock
import com.sysalin.tv.R

/** How the player tells and settles a playback failure (PlayerListener.onPlayerError, handlePlaybackError). */
object PlaybackRecovery {
    /** The viewer's message for [error]: the stream failed, with the failure's code name. */
    fun describeError(error: PlaybackException, context: Context): String =
        "${context.getString(R.string.player_error_play_stream_failed)} (${error.errorCodeName})"

    /** The message for the error the player stopped on. */
    fun buildErrorMessage(error: PlaybackException, context: Context): String = describeError(error, context)

    /** Drops a recovery under way (a retry or fallback job), as the failure is final. */
    fun clearRecovery(viewModel: PlayerViewModel) {
        viewModel.errorRecoveryJob?.cancel()
        viewModel.errorRecoveryJob = null
    }

    /**
     * The device stays awake while the player plays or is about to (it plays when ready and has
     * not ended or stopped); otherwise the player's wake lock is let go until playback goes on.
     */
    fun refreshWakeState(viewModel: PlayerViewModel) {
        val player = viewModel.player ?: return
        val active = player.playWhenReady && player.playbackState != Player.STATE_ENDED && player.playbackState != Player.STATE_IDLE
        if (active) {
            if (!viewModel.wakeLock.held) viewModel.wakeLock = PlaybackWakeLock.acquire()
        } else {
            viewModel.wakeLock.release()
        }
    }
}

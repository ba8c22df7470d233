package app.player

import android.content.Context
import androidx.media3.common.PlaybackException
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
}

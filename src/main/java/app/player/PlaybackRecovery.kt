package app.player

import android.content.Context
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.HttpDataSource
import kotlinx.coroutines.flow.update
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

    /** A new failure starts from no error shown and no retry under way. */
    fun resetErrorState(viewModel: PlayerViewModel) {
        viewModel._uiState.update { it.copy(error = null, isErrorVisible = false, isRetrying = false) }
    }

    /**
     * A failure the network may get over: the connection failed or timed out, or the server
     * answered 408, 429 or 5xx.
     */
    fun isRetryableNetworkError(error: PlaybackException): Boolean = when (error.errorCode) {
        PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
        PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> true
        PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS -> generateSequence(error.cause) { it.cause }
            .filterIsInstance<HttpDataSource.InvalidResponseCodeException>().firstOrNull()
            ?.responseCode?.let { it == 408 || it == 429 || it in 500..599 } == true
        else -> false
    }

    /**
     * A decoder or audio output that failed mid-stream is opened again where playback stood, at
     * most MAX_SEEK_RECOVERIES times a player; false once they are spent.
     */
    fun tryRecoverBySeeking(viewModel: PlayerViewModel, positionMs: Long): Boolean {
        if (viewModel.decoderFallbackCount >= MAX_SEEK_RECOVERIES) return false
        viewModel.decoderFallbackCount += 1
        seekToPosition(viewModel, positionMs, retryAfterError = true)
        return true
    }

    /** The PCM rebuild is under way: passthrough is off for the stream and no error shows meanwhile. */
    fun prepareAudioPcmFallback(viewModel: PlayerViewModel) {
        viewModel._uiState.update { it.copy(audioPassthroughDisabled = true, isRetrying = true, error = null) }
    }

    /**
     * The other engine (mpv) would take a stream ExoPlayer can't decode; that engine (MediaPlayback
     * over is.xyz.mpv) is in no file of this build, so there is none to fall back to and the
     * failure goes on down the chain.
     */
    @Suppress("UNUSED_PARAMETER")
    fun tryEngineFallback(viewModel: PlayerViewModel, error: PlaybackException, message: String): Boolean = false

    private const val MAX_SEEK_RECOVERIES = 3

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

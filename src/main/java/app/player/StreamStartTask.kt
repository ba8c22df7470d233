/*
 * Runs one stream start attempt for a view-model generation, either restarting a server
 * direct-play session or waiting for a stream list to appear for the active hash. The generation
 * captured at construction is compared with state.currentIdFor(infoHash), so once a newer attempt
 * exists this one drops its result instead of touching the UI state.
 */
package app.player

import app.sync5.PlayMethod
import com.sysalin.tv.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

class StreamStartTask(
    private val state: PlayerViewModel,
    private val generation: Long,
    private val infoHash: String?,
    private val kind: StreamStartKind
) {
    suspend fun run(): Any? = when (kind) {
        StreamStartKind.DIRECT_PLAY -> startDirectPlay()
        StreamStartKind.ACTIVE_HASH -> waitForActiveHash()
    }

    private suspend fun startDirectPlay() {
        PlaybackRecovery.resetForRetry(state)
        val serverPlayback = state.serverPlayback
        // Only sessions that are already direct-playing can be restarted
        val playback = if (infoHash != null) {
            // The sessions map is read under the server playback lock; the restart itself runs
            // outside it.
            val session = synchronized(serverPlayback.lock) {
                serverPlayback.sessions[infoHash]
            }
            if (session != null && session.info.playMethod == PlayMethod.DIRECT_PLAY) {
                serverPlayback.restartDirectPlay(infoHash, session, null, null)
            } else {
                null
            }
        } else {
            null
        }
        if (playback == null) {
            // A superseded attempt exits silently so it cannot overwrite the newer attempt's error
            // or loading state.
            if (state.currentIdFor(infoHash) != generation) return
            state._uiState.update {
                it.copy(
                    isPlaying = false,
                    isLoading = false,
                    isBuffering = false,
                    error = state.appContext.getString(R.string.player_error_play_stream_failed)
                )
            }
            return
        }
        applyResolvedSource(
            state = state,
            playback = playback,
            generation = generation
        )
    }

    private suspend fun waitForActiveHash(): List<StreamSource>? {
        // Polls every 25 ms until the active hash changes, the generation moves on or callStream
        // becomes non-empty; the final check repeats all three conditions, so only a
        // still-current, non-empty list is returned.
        while (state.activeInfoHash == infoHash) {
            if (state.currentIdFor(infoHash) != generation || state.callStream.isNotEmpty()) break
            delay(25L)
        }
        val callStream = state.callStream
        return if (state.activeInfoHash == infoHash &&
            state.currentIdFor(infoHash) == generation &&
            callStream.isNotEmpty()
        ) {
            callStream
        } else {
            null
        }
    }
}

/*
 * Forwards ExoPlayer events to lambdas held in Compose state, reading each state's current value
 * when the event arrives so the latest lambda is the one called.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

class PlayerStateListener(
    val player: ExoPlayer,
    val isPlaybackActive: MutableState<Boolean>,
    val onPlaybackEnded: MutableState<() -> Unit>,
    val firstFrameRendered: MutableState<Boolean>,
    val onFirstFrame: MutableState<() -> Unit>,
    val onError: MutableState<() -> Unit>
) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        // Playback end is reported only while playback is active and the player is set to play, so
        // an ended state reached while paused stays silent.
        if (playbackState == Player.STATE_ENDED && isPlaybackActive.value && player.playWhenReady) {
            onPlaybackEnded.value.invoke()
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        if (isPlaybackActive.value) {
            onError.value.invoke()
        }
    }

    override fun onRenderedFirstFrame() {
        firstFrameRendered.value = true
        onFirstFrame.value.invoke()
    }
}

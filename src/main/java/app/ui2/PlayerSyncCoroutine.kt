/*
 * Resets progress to 1.0f, then stops unless both enabled flags are true and a player exists.
 * Otherwise it feeds each sample from sampler.y through scaler.m. The first non-null result goes
 * into progress and ends the loop.
 */
package app.ui2

import android.view.TextureView
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import io.sentry.internal.debugmeta.c_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun CoroutineScope.playerSync(
    enabled: Boolean,
    player: ExoPlayer?,
    playerView: MutableState<PlayerView?>,
    progress: g1.n1_2,
    enabledState: MutableState<Boolean>,
        ) {
    progress.i(1.0f)
    if (!enabled || !enabledState.value) {
        return
    }

    val currentPlayer = player ?: return
    val scaler = b4.d_2(3, 0.toByte())
    val sampler = c_2(9)
    // The finally block calls sampler.x whether the loop breaks, ends, or is cancelled during a
    // delay.
    try {
        delay(400L)
        // Samples the video surface every 400 ms until a value is produced or playback ends.
        while (!d9.g1_2.g(currentPlayer.currentPosition, currentPlayer.duration)) {
            if (currentPlayer.isPlaying) {
                // Only a TextureView surface is sampled; another surface type or a missing view
                // waits for the next delay.
                val textureView = playerView.value?.videoSurfaceView as? TextureView
                if (textureView != null) {
                    val ratio = sampler.y(textureView)
                    if (ratio != null) {
                        val scaled = scaler.m(ratio)
                        if (scaled != null) {
                            progress.i(scaled)
                            break
                        }
                    }
                }
            }
            delay(400L)
        }
    } finally {
        sampler.x()
    }
}

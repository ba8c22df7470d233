/*
 * Wraps an ExoPlayer so its buffered percentage is clamped to 0..100, and is reported as 100 when
 * the wrapped call throws IllegalArgumentException.
 */
package app.player

import androidx.media3.common.ForwardingPlayer
import androidx.media3.exoplayer.ExoPlayer

internal class BufferedPercentagePlayer(player: ExoPlayer) : ForwardingPlayer(player) {
    override fun getBufferedPercentage(): Int {
        return try {
            super.getBufferedPercentage().coerceIn(0, 100)
        } catch (error: IllegalArgumentException) {
            100
        }
    }
}

/*
 * Applies one player setting per run call, chosen by variant. Variant 0 sets mute and video
 * scaling, 1 sets play-when-ready, and any other value, such as the 2 from the PlayerView
 * constructor, sets keep-screen-on.
 */
package app.ui2

import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

class PlayerSettingsCoroutine private constructor(
    val variant: Int,
    val target: Any?,
    val active: Boolean,
    val cropped: Boolean
) {
    constructor(player: ExoPlayer?, active: Boolean, cropped: Boolean, variant: Int) :
        this(variant, player, active, cropped)

    constructor(active: Boolean, cropped: Boolean, view: PlayerView) :
        this(2, view, active, cropped)

    fun run() {
        if (variant == 0) {
            val exoPlayer = target as ExoPlayer?
            if (exoPlayer != null) {
                exoPlayer.setVolume(if (active) 0.0f else 1.0f)
                // In media3, scaling mode 2 scales to fit with cropping and 1 scales to fit.
                exoPlayer.setVideoScalingMode(if (cropped) 2 else 1)
            }
            return
        }

        if (variant == 1) {
            val player = target as ExoPlayer?
            if (player != null && active) {
                player.setPlayWhenReady(!cropped)
            }
            return
        }

        val playerView = target as PlayerView
        val keepScreenOn = active || cropped
        // Writes only when the value differs.
        if (playerView.getKeepScreenOn() != keepScreenOn) {
            playerView.setKeepScreenOn(keepScreenOn)
        }
    }
}

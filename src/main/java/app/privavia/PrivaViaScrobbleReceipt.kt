/*
 * Records one scrobble result: its target, player command, progress, timestamp and an optional
 * playback id.
 */
package app.privavia

import app.tracking.PlayerCommand

data class PrivaViaScrobbleReceipt(
    val target: PrivaViaMutationTarget,
    val action: PlayerCommand,
    val progress: Float,
    val timestamp: String,
    val playbackId: Long?,
)

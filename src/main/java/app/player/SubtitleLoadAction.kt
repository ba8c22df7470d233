/*
 * Resolves a session for one video, shows a toast when none arrives, or otherwise applies it to
 * the player with the given delay.
 */
package app.player

import android.widget.Toast
import app.sync5.ServerPlaybackSession

internal class SubtitleLoadAction(
    private val action: suspend (String) -> ServerPlaybackSession?,
    private val videoId: String,
    private val player: PlayerViewModel,
    private val messageRes: Int,
    private val delayMillis: Long
) {
    suspend fun load() {
        val session = action(videoId)
        if (session == null) {
            Toast.makeText(player.appContext, player.appContext.getString(messageRes), Toast.LENGTH_SHORT).show()
        } else if (player.currentVideoId != videoId) {
            player.serverPlayback.releaseSession(session.url)
        } else {
            PlaybackUtils.applyResolvedSource(player, session, delayMillis)
        }
    }
}

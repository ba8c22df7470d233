/*
 * Asks the system's audio-effect handler to open or close an effect control session by
 * broadcasting an intent. The intent carries the current player's audio session id and this app's
 * package name, and nothing is sent when there is no player.
 */
package app.player

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.audiofx.AudioEffect
import android.util.Log
import kotlinx.coroutines.flow.update
import app.recommendation.ChannelRecommendationManager

/** Opens or closes the system audio effect control session for the player's audio session. */
internal fun PlayerViewModel.toggleAudioEffectSession(enable: Boolean) {
    // Without a player there is no audio session id to report, so the call returns silently.
    val currentPlayer = player ?: return
    val context = appContext
    try {
        val action = if (enable) {
            AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION
        } else {
            AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION
        }
        val intent = Intent(action).apply {
            putExtra(AudioEffect.EXTRA_AUDIO_SESSION, currentPlayer.audioSessionId)
            putExtra(AudioEffect.EXTRA_PACKAGE_NAME, context.packageName)
            if (enable) {
                // The movie content type is attached only when opening; the close intent carries
                // just the session and package.
                putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MOVIE)
            }
        }
        context.sendBroadcast(intent)
    } catch (e: SecurityException) {
        e.printStackTrace()
    }
}

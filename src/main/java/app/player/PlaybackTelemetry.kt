package app.player

import android.util.Log
import androidx.media3.common.Player

/** The player's own record of what a session met: the video track it played and the events logged, the latest kept. */
class PlaybackTelemetry {
    /** The video track's format line (TelemetryFields.formatSnapshot), once known. */
    var videoTrackSnapshot: String? = null

    val events = ArrayDeque<String>()

    fun logEvent(name: String, detail: String?, attributes: Map<String, String>) {
        val line = listOfNotNull(name, detail, attributes.entries.joinToString(" ") { (key, value) -> "$key=$value" }.ifEmpty { null })
            .joinToString(" ")
        if (events.size == MAX_EVENTS) events.removeFirst()
        events.addLast(line)
        Log.i("PlayerTelemetry", line)
    }

    /** A rebuffer ended after [durationMs]; [totalMs] is the session's rebuffering so far. */
    fun onRebufferEnded(player: Player, totalMs: Long, durationMs: Long) {
        logEvent("rebuffer_end", null, mapOf("durationMs" to durationMs.toString(), "totalMs" to totalMs.toString(), "positionMs" to player.currentPosition.toString()))
    }

    private companion object {
        const val MAX_EVENTS = 50
    }
}

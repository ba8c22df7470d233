package app.player

import android.util.Log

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

    private companion object {
        const val MAX_EVENTS = 50
    }
}

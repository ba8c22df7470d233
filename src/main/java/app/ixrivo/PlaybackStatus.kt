package app.ixrivo

/**
 * What an Ixrivo scrobble did (IxrivoScrobbleResult.outcome), from the "action" of Ixrivo's reply:
 * playback started, paused (kept as a paused session to resume), or scrobbled (the title or
 * episode counts as watched and its paused session ends).
 */
enum class PlaybackStatus(val wireValue: String) {
    START("start"),
    PAUSE("pause"),
    SCROBBLE("scrobble");

    companion object {
        fun fromWire(value: String?): PlaybackStatus? = entries.firstOrNull { it.wireValue == value }
    }
}

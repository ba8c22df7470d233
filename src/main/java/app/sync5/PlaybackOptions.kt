package app.sync5

/** What a playback request lets the server do; without direct play it streams or transcodes. */
data class PlaybackOptions(val enableDirectPlay: Boolean)

package app.sync5

/** How a media server serves a playback: the file as is, remuxed, or transcoded. */
enum class PlayMethod { DIRECT_PLAY, DIRECT_STREAM, TRANSCODE }

package app.sync5

/** What a playback report tells the media server: playback started, its position now, or stopped. */
enum class ProgressEvent { START, PROGRESS, STOP }

/*
 * One progress report: event type, position in milliseconds and paused flag.
 */
package app.sync5

data class ServerPlaybackEvent(val type: ProgressEvent, val positionMs: Long, val isPaused: Boolean)

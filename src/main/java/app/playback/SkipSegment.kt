package app.playback

/** A stretch of a title to skip (intro, recap, credits...), its times in seconds, its kind as the skip service names it. */
data class SkipSegment(val startTime: Double, val endTime: Double, val type: String)

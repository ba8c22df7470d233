package playback

/**
 * What one playback session recorded for its report: when it started, how often it failed, why
 * it ended and when, and the media cache's state at the end.
 */
data class PlaybackDiagnostics(
    val startedAtMs: Long = 0L,
    val failureCount: Int = 0,
    val endReason: String? = null,
    val endedAtMs: Long = 0L,
    val cacheSummary: String? = null,
) {
    companion object {
        val EMPTY = PlaybackDiagnostics()
    }
}

package app.player

/**
 * Duration first seen for a media item, and whether it grew since.
 */
data class DurationGrowth(
    val mediaKey: String? = null,
    val firstDurationMs: Long = 0L,
    val grew: Boolean = false
)

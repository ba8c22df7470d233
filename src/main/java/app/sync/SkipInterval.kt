package app.sync

/**
 * A skippable span from startTime to endTime, tagged with type and provider.
 */
data class SkipInterval(
    val startTime: Double,
    val endTime: Double,
    val type: String,
    val provider: String
)

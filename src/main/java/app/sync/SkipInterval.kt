package app.sync

/**
 * A skippable span from startTime to endTime, tagged with type and provider.
 */
data class SkipInterval(
    val startTime: Double,
    val endTime: Double,
    val type: String,
    val provider: String
) {
    /** The span's ends, as the player's auto-skip reads them. */
    val start: Double get() = startTime
    val end: Double get() = endTime
}

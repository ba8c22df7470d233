/*
 * Pairs coarse and fine ActivityTimeline values with a starts array.
 */
package app.subtitle

data class PreparedActivity(
    val coarse: ActivityTimeline,
    val fine: ActivityTimeline,
    val starts: LongArray,
)

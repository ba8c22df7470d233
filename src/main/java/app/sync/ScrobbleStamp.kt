/*
 * Records one scrobble: profile, action, item key, progress and time in milliseconds.
 */
package app.sync

data class ScrobbleStamp(
    val profileId: Int,
    val action: String,
    val itemKey: String,
    val progress: Float,
    val timestampMs: Long
)

/*
 * Reports where external playback stopped and whether the user ended it.
 */
package playback

data class ExternalPlayerResult(
    val positionMs: Long,
    val durationMs: Long?,
    val endedByUser: Boolean
)

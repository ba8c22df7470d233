/*
 * Identifies a video by lookup key, with an optional episode number.
 */
package app.ixrivo

data class IxrivoProjectionVideoId(
    val lookupKey: String,
    val episode: Int?
)

/*
 * Holds a string prefix, numeric id and optional episode number.
 */
package app.ixrivo

data class IxrivoAnimeVideoIdParts(
    val prefix: String,
    val id: Long,
    val episodeNumber: Int?,
)

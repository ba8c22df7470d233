/*
 * Holds the type, id and optional video id of one subtitle request.
 */
package app.player

data class SubtitleFetchRequest(
    val type: String,
    val id: String,
    val videoId: String?
)

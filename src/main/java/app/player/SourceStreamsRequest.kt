/*
 * Carries a stream lookup key: type, video id, and optional season and episode.
 */
package app.player

data class SourceStreamsRequest(
    val type: String,
    val videoId: String,
    val season: Int?,
    val episode: Int?,
)

/*
 * One entry in a watch-state batch; the video id, season and episode may be null.
 */
package app.sync5

data class ServerWatchMark(
    val contentId: String,
    val contentType: String,
    val videoId: String?,
    val season: Int?,
    val episode: Int?,
)

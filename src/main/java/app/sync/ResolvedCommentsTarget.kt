/*
 * Holds a resolved comments target as a data class: type, path id, and nullable season and
 * episode.
 */
package app.sync

data class ResolvedCommentsTarget(
    val type: CommentsTargetType,
    val pathId: String,
    val season: Int?,
    val episode: Int?
)

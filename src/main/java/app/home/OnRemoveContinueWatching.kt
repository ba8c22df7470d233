package app.home

/**
 * Request to remove an entry from "Continue Watching".
 *
 * @param contentId The ID of the content.
 * @param season The season number, if any.
 * @param episode The episode number, if any.
 * @param isNextUp Whether the entry is a next-up episode.
 */
data class OnRemoveContinueWatching(
    val contentId: String,
    val season: Int?,
    val episode: Int?,
    val isNextUp: Boolean
) : HomeEvent()

/*
 * An episode action holding an episode id and a boolean flag.
 */
package app.ui.detail

data class RestoreEpisode(
    val episodeId: String,
    val consumeRequest: Boolean,
) : EpisodeAction()

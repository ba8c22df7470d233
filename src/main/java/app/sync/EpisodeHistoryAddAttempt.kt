package app.sync

import mediabrowser.ApiResponse

/** One episode history add attempt: the provider [response] and the [remappedEpisode], if any. */
data class EpisodeHistoryAddAttempt(
    val response: ApiResponse,
    val remappedEpisode: AddonEpisode?)

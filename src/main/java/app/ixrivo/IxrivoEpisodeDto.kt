package app.ixrivo

import kotlinx.serialization.Serializable

/** An episode in an Ixrivo history or scrobble request: its number, and its season and watch time when written. */
@Serializable
data class IxrivoEpisodeDto(
    val number: Int? = null,
    val season: Int? = null,
    val watchedAt: String? = null,
)

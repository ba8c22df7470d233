package app.ixrivo

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/** An episode in an Ixrivo history or scrobble request: its number, and its season and watch time when written. */
@Serializable
data class IxrivoEpisodeDto(
    val number: Int? = null,
    val season: Int? = null,
    @SerialName("watched_at") val watchedAt: String? = null,
)

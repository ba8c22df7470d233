package app.ixrivo

import kotlinx.serialization.Serializable

@Serializable
data class IxrivoSeason(
    val number: Int? = null,
    val episodes: List<IxrivoEpisode> = emptyList()
)

/**
 * Returns a new season with the same number; the receiver stays unchanged.
 */
fun IxrivoSeason.withEpisodes(episodes: List<IxrivoEpisode>): IxrivoSeason =
    IxrivoSeason(
        number = number,
        episodes = episodes
    )

package app.ixrivo

import kotlinx.serialization.Serializable

/** An episode's TVDB numbering ("tvdb" in the API), when it differs from Ixrivo's own. */
@Serializable
data class IxrivoEpisodeMapping(
    val season: Int? = null,
    val episode: Int? = null,
)

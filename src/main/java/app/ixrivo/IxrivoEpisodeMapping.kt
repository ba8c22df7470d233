package app.ixrivo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** An episode's TVDB numbering ("tvdb" in the API), when it differs from Ixrivo's own. */
@Serializable
data class IxrivoEpisodeMapping(
    val season: Int? = null,
    val episode: Int? = null,
)

/** Its serializer under the name IxrivoEpisodeSerializer gives it. */
internal val IxrivoEpisodeMappingSerializer: KSerializer<IxrivoEpisodeMapping> get() = IxrivoEpisodeMapping.serializer()

package app.ixrivo

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so partially filled episode objects still decode.
 */
@Serializable
data class IxrivoEpisode(
    val number: Int? = null,
    val watchedAt: String? = null,
    val tvdb: IxrivoEpisodeMapping? = null,
    val ids: IxrivoEpisodeIds? = null
)

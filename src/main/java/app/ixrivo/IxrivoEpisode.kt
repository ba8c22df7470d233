/*
 * Holds one episode's optional number, watch time, mapping and ids, read and written by
 * IxrivoEpisodeSerializer instead of a generated serializer.
 */
package app.ixrivo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = IxrivoEpisodeSerializer::class)
data class IxrivoEpisode(
    val number: Int? = null,
    @SerialName("watched_at")
    val watchedAt: String? = null,
    val tvdb: IxrivoEpisodeMapping? = null,
    val ids: IxrivoEpisodeIds? = null
)

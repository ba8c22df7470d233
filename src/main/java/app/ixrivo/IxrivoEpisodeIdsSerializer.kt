/*
 * Episode id holder whose one optional id is read and written under the key tvdb_id; a getter
 * returns its generated serializer.
 */
package app.ixrivo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.sysalin.tv.data.ixrivo.IxrivoEpisodeIds")
data class IxrivoEpisodeIds(
    @SerialName("tvdb_id") val tvdbId: Long? = null,
)

/** Its serializer under the name IxrivoEpisodeSerializer gives it. */
internal val IxrivoEpisodeIdsSerializer: KSerializer<IxrivoEpisodeIds> get() = IxrivoEpisodeIds.serializer()

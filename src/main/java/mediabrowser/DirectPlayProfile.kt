/*
 * Describes one direct-play rule by media type, container and codecs; only type has a non-null
 * default, "Video", and DirectPlayProfileSerializer encodes it.
 */
package mediabrowser

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = DirectPlayProfileSerializer::class)
internal data class DirectPlayProfile(
    @SerialName("Type") val type: String = "Video",
    @SerialName("Container") val container: String? = null,
    @SerialName("VideoCodec") val videoCodec: String? = null,
    @SerialName("AudioCodec") val audioCodec: String? = null,
)

package mediabrowser

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class DeviceProfile(
    @Required @SerialName("Name") val name: String = "Sysalin",
    @Required @SerialName("MaxStreamingBitrate") val maxStreamingBitrate: Long = 1_000_000_000L,
    @SerialName("DirectPlayProfiles") val directPlayProfiles: List<DirectPlayProfile>,
    @SerialName("TranscodingProfiles") val transcodingProfiles: List<TranscodingProfile>,
    @SerialName("SubtitleProfiles") val subtitleProfiles: List<SubtitleProfile>,
)

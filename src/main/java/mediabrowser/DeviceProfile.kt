package mediabrowser

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
internal data class DeviceProfile(
    @Required val name: String = "Sysalin",
    @Required val maxStreamingBitrate: Long = 1_000_000_000L,
    val directPlayProfiles: List<DirectPlayProfile>,
    val transcodingProfiles: List<TranscodingProfile>,
    val subtitleProfiles: List<SubtitleProfile>,
)

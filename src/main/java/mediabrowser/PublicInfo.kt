package mediabrowser

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The server's PascalCase keys, and "aiostreams" in lower case. Every field may be absent or null.
 */
@Serializable(with = SaveTvSettingsCoroutine::class)
data class PublicInfo(
    @SerialName("ServerName") val serverName: String? = null,
    @SerialName("Version") val version: String? = null,
    @SerialName("ProductName") val productName: String? = null,
    @SerialName("Id") val id: String? = null,
    @SerialName("aiostreams") val aioStreams: JsonElement? = null
)

/*
 * Carries server identity details, all optional and nullable, which SaveTvSettingsCoroutine reads
 * and writes instead of a generated serializer.
 */
package mediabrowser

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable(with = SaveTvSettingsCoroutine::class)
data class PublicInfo(
    val serverName: String? = null,
    val version: String? = null,
    val productName: String? = null,
    val id: String? = null,
    val aioStreams: JsonElement? = null
)

/*
 * Pairs a subtitle format with a delivery method; both are required and neither has a default.
 */
package mediabrowser

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = SubtitleProfileSerializer::class)
internal data class SubtitleProfile(
    @SerialName("Format") val format: String,
    @SerialName("Method") val method: String,
)

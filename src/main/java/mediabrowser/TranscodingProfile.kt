/*
 * Describes one transcoding profile. Container, codecs and protocol are required, and the rest
 * have defaults, such as Type "Video" and MaxAudioChannels "8", which is kept as a string.
 * TranscodingProfileSerializer handles the wire form.
 */
package mediabrowser

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = TranscodingProfileSerializer::class)
internal data class TranscodingProfile(
    @SerialName("Type") val type: String = "Video",
    @SerialName("Container") val container: String,
    @SerialName("VideoCodec") val videoCodec: String,
    @SerialName("AudioCodec") val audioCodec: String,
    @SerialName("Protocol") val protocol: String,
    @SerialName("Context") val context: String = "Streaming",
    @SerialName("MaxAudioChannels") val maxAudioChannels: String = "8",
    @SerialName("MinSegments") val minSegments: Int = 1,
    /** On the wire as TranscodingProfileSerializer names it, BreakOnNonKeyFrames (PascalCase like the others). */
    @SerialName("breakOnNonKeyFrames") val breakOnNonKeyFrames: Boolean = false
)

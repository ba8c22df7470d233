/*
 * Holds a playback info request's inputs: user, media source, optional audio and subtitle stream
 * indices, a streaming bitrate limit and a device profile. Direct play, streaming, transcoding and
 * stream copy default to on.
 */
package mediabrowser

import kotlinx.serialization.Serializable

@Serializable(with = PlaybackInfoRequestSerializer::class)
internal data class PlaybackInfoRequest(
    val userId: String,
    val mediaSourceId: String?,
    val audioStreamIndex: Int? = null,
    val subtitleStreamIndex: Int? = null,
    val maxStreamingBitrate: Long,
    val enableDirectPlay: Boolean = true,
    val enableDirectStream: Boolean = true,
    val enableTranscoding: Boolean = true,
    val allowVideoStreamCopy: Boolean = true,
    val allowAudioStreamCopy: Boolean = true,
    val autoOpenLiveStream: Boolean = false,
    val isPlayback: Boolean = true,
    val deviceProfile: DeviceProfile
)

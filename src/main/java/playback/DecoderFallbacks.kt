package playback

import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil

/** Decoders to use when the device lists none for a format. */
object DecoderFallbacks {
    /** Dolby Vision streams carry an HEVC base layer, so the HEVC decoders can play them. */
    @JvmStatic
    fun dolbyVisionFallback(): List<MediaCodecInfo> =
        MediaCodecUtil.getDecoderInfos(MimeTypes.VIDEO_H265, false, false)
}

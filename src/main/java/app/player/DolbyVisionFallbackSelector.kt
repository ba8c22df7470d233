package app.player

import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import playback.DecoderFallbacks

/**
 * Uses the default decoders, and falls back to alternative decoders when no
 * Dolby Vision decoder is available.
 */
internal class DolbyVisionFallbackSelector : MediaCodecSelector {
    override fun getDecoderInfos(
        mimeType: String,
        requiresSecureDecoder: Boolean,
        requiresTunneling: Boolean
    ): List<MediaCodecInfo> {
        val decoders = MediaCodecSelector.DEFAULT.getDecoderInfos(
            mimeType,
            requiresSecureDecoder,
            requiresTunneling
        )

        // Fallback decoders are used only for Dolby Vision when the default list is empty. A
        // non-empty list is returned unchanged.
        return if (mimeType == MimeTypes.VIDEO_DOLBY_VISION && decoders.isEmpty()) {
            DecoderFallbacks.dolbyVisionFallback()
        } else {
            decoders
        }
    }
}

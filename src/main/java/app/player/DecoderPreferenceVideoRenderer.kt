/*
 * Subclasses Media3's video renderer to change which decoders it offers for MIME types in
 * videoMimeTypes, dropping the entries that SoftwareDecoderPredicate matches from the parent's
 * list. Other MIME types get the parent's list unchanged, as do cases where the filter would leave
 * nothing usable.
 */
package app.player

import androidx.media3.common.Format
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer

@UnstableApi
class DecoderPreferenceVideoRenderer(
    builder: MediaCodecVideoRenderer.Builder
) : MediaCodecVideoRenderer(builder) {
    // For the listed MIME types, use only hardware decoders when at least one of them supports the format.
    @Throws(MediaCodecUtil.DecoderQueryException::class)
    public override fun getDecoderInfos(
        mediaCodecSelector: MediaCodecSelector,
        format: Format,
        requiresSecureDecoder: Boolean
    ): List<MediaCodecInfo> {
        val infos = super.getDecoderInfos(mediaCodecSelector, format, requiresSecureDecoder)
        if (format.sampleMimeType !in videoMimeTypes) return infos
        val hardwareInfos = infos.filterNot(::SoftwareDecoderPredicate)
        // Both checks are needed, so an empty filtered list, or one where no decoder reports
        // support for the format, falls back to the parent's full list.
        if (hardwareInfos.isEmpty() || hardwareInfos.none { it.isFormatSupported(format) }) return infos

        return hardwareInfos
    }
}

/*
 * Decides whether the device can decode a video stream described by a codecs string, size and
 * frame rate. It maps the codec prefix to a MIME type, builds a matching Media3 Format and asks
 * the decoder list whether any decoder accepts it. Answers are stored in a shared map, so repeated
 * calls with the same key reuse the stored answer.
 */
package app.content

import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import util2.HashCombiner
import java.util.Locale

class CodecSupportChecker : (String, Int, Int, Int) -> Boolean {

    private val cache = SharedCache.cache

    override fun invoke(codecs: String, width: Int, height: Int, frameRate: Int): Boolean {
        // Results are cached per codec string, resolution and frame rate.
        val key = "$codecs|$width|$height|$frameRate"
        // getOrPut runs the block only when the key is missing, and it stores whatever the block
        // returns, including the fallback true values. The cast requires the shared cache to hold
        // String keys and Boolean values.
        return (cache as MutableMap<String, Boolean>).getOrPut(key) {
            val codec = HashCombiner.combine(codecs, "codecs", codecs).lowercase(Locale.ROOT)
            val mime = when {
                codec.startsWith("av01") -> MimeTypes.VIDEO_AV1
                codec.startsWith("vp09") || codec.startsWith("vp9") -> MimeTypes.VIDEO_VP9
                codec.startsWith("avc1") -> MimeTypes.VIDEO_H264
                codec.startsWith("hev1") || codec.startsWith("hvc1") -> MimeTypes.VIDEO_H265
                else -> null
            }

            // Codec families outside these four are reported as supported without querying any
            // decoder.
            if (mime == null) {
                true
            } else {
                val formatBuilder = Format.Builder()
                    .setSampleMimeType(mime)
                    .setCodecs(codecs)
                // Width and height are set only when both are positive, so a 0 in either leaves
                // the format without a size.
                if (width > 0 && height > 0) {
                    formatBuilder.setWidth(width).setHeight(height)
                }
                if (frameRate > 0) {
                    formatBuilder.setFrameRate(frameRate.toFloat())
                }
                val format = formatBuilder.build()

                try {
                    // Only decoders that are neither secure nor tunneled are listed. An empty list
                    // gives false.
                    val decoders = MediaCodecUtil.getDecoderInfos(mime, false, false)
                    decoders.any { info -> info.isFormatSupported(format) }
                } catch (e: Exception) {
                    // Assume support when the decoder lookup fails.
                    true
                }
            }
        }
    }
}

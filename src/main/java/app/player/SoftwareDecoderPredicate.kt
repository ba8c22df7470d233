/*
 * Treats a codec as software when it is flagged software-only or when CodecSupport.hasVendorPrefix
 * matches its name.
 */
package app.player

import androidx.media3.exoplayer.mediacodec.MediaCodecInfo

object SoftwareDecoderPredicate : (MediaCodecInfo) -> Boolean {
    override fun invoke(info: MediaCodecInfo): Boolean {
        return info.softwareOnly || CodecSupport.hasVendorPrefix(info.name)
    }
}

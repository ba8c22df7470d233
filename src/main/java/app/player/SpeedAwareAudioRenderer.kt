/*
 * Audio renderer that lets an OffloadAwareAudioSink decide whether a format may skip decoding.
 * When the sink's requiresDecoding says no, decoder lookup, bypass and capability reporting behave
 * as for passthrough. When it says yes, bypass is refused and no offload is advertised, which
 * forces a codec path whose 16-bit PCM output the sink must accept. supportsFormat reuses
 * getDecoderInfos to pick and grade a decoder.
 */
package app.player

import android.annotation.SuppressLint
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.RendererCapabilities
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.MediaCodecAudioRenderer
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil

@SuppressLint("UnsafeOptInUsageError")
internal class SpeedAwareAudioRenderer(
    rendererContext: android.content.Context,
    codecAdapterFactory: MediaCodecAdapter.Factory,
    mediaCodecSelector: MediaCodecSelector,
    enableDecoderFallback: Boolean,
    eventHandler: android.os.Handler?,
    eventListener: AudioRendererEventListener?,
    private val playbackSpeedAwareAudioSink: OffloadAwareAudioSink,
) : MediaCodecAudioRenderer(
  rendererContext,
  codecAdapterFactory,
  mediaCodecSelector,
  enableDecoderFallback,
  eventHandler,
  eventListener,
  playbackSpeedAwareAudioSink,
) {

  /**
   * Both branches end in a list sorted by format support. The first branch differs only by trying
   * the decrypt-only decoder first when the sink can take the format undecoded.
   */
  override fun getDecoderInfos(
    mediaCodecSelector: MediaCodecSelector,
    format: Format,
    requiresSecureDecoder: Boolean,
  ): MutableList<MediaCodecInfo> {
    val decoderInfos = if (
      !playbackSpeedAwareAudioSink.requiresDecoding(format) &&
      playbackSpeedAwareAudioSink.supportsFormat(format)
    ) {
      // A non-null decrypt-only decoder yields a one-element list. A null one falls back to the
      // same soft-match query as the else branch.
      MediaCodecUtil.getDecryptOnlyDecoderInfo()?.let { listOf(it) }
        ?: MediaCodecUtil.getDecoderInfosSoftMatch(
          mediaCodecSelector,
          format,
          requiresSecureDecoder,
          false,
        )
    } else {
      MediaCodecUtil.getDecoderInfosSoftMatch(mediaCodecSelector, format, requiresSecureDecoder, false)
    }
    return MediaCodecUtil.getDecoderInfosSortedByFormatSupport(decoderInfos, format)
  }

  override fun shouldUseBypass(format: Format): Boolean {
    // A sink that requires decoding vetoes bypass, whatever the base class would decide.
    return if (playbackSpeedAwareAudioSink.requiresDecoding(format)) {
      false
    } else {
      super.shouldUseBypass(format)
    }
  }

  override fun supportsFormat(
    mediaCodecSelector: MediaCodecSelector,
    format: Format,
  ): Int {
    val mimeType = format.sampleMimeType
    // Non-audio MIME types are rejected before any sink or codec query.
    if (!MimeTypes.isAudio(mimeType)) {
      return RendererCapabilities.create(C.FORMAT_UNSUPPORTED_TYPE)
    }

    val hasDrm = format.cryptoType != C.CRYPTO_TYPE_NONE
    val supportsFormatDrm = MediaCodecRenderer.supportsFormatDrm(format)
    val requiresDecoding = playbackSpeedAwareAudioSink.requiresDecoding(format)

    var audioOffloadSupport = RendererCapabilities.AUDIO_OFFLOAD_NOT_SUPPORTED
    // Offload and direct handling need DRM support where DRM is either unused or served by a
    // decrypt-only decoder.
    if (supportsFormatDrm && (!hasDrm || MediaCodecUtil.getDecryptOnlyDecoderInfo() != null)) {
      if (!requiresDecoding) {
        val offloadSupport = playbackSpeedAwareAudioSink.getFormatOffloadSupport(format)
        if (offloadSupport.isFormatSupported) {
          // Flags combine by bitwise or: a supported, gapless, speed-changeable format reports
          // SUPPORTED, GAPLESS_SUPPORTED and SPEED_CHANGE_SUPPORTED together.
          audioOffloadSupport = if (offloadSupport.isGaplessSupported) {
            RendererCapabilities.AUDIO_OFFLOAD_SUPPORTED or RendererCapabilities.AUDIO_OFFLOAD_GAPLESS_SUPPORTED
          } else {
            RendererCapabilities.AUDIO_OFFLOAD_SUPPORTED
          }
          if (offloadSupport.isSpeedChangeSupported) {
            audioOffloadSupport = audioOffloadSupport or RendererCapabilities.AUDIO_OFFLOAD_SPEED_CHANGE_SUPPORTED
          }
        }
      }
      // The sink plays the format directly, so it is reported as handled with tunneling and the
      // offload flags, without consulting any codec.
      if (!requiresDecoding && playbackSpeedAwareAudioSink.supportsFormat(format)) {
        return RendererCapabilities.create(
          C.FORMAT_HANDLED,
          RendererCapabilities.ADAPTIVE_NOT_SEAMLESS,
          RendererCapabilities.TUNNELING_SUPPORTED,
          audioOffloadSupport,
        )
      }
    }

    // Raw PCM cannot be decoded any further, so the sink's rejection is final.
    if (MimeTypes.AUDIO_RAW == mimeType && !playbackSpeedAwareAudioSink.supportsFormat(format)) {
      return RendererCapabilities.create(C.FORMAT_UNSUPPORTED_SUBTYPE)
    }
    // Decoded output is taken as 16-bit PCM at the source's channel count and sample rate. For
    // example, 6 channels at 48000 Hz must be accepted by the sink.
    if (!playbackSpeedAwareAudioSink.supportsFormat(
        Util.getPcmFormat(C.ENCODING_PCM_16BIT, format.channelCount, format.sampleRate),
      )
    ) {
      return RendererCapabilities.create(C.FORMAT_UNSUPPORTED_SUBTYPE)
    }

    // Decoder lookup here ignores the secure-decoder requirement. An empty result outranks a DRM
    // failure because it is checked first.
    val decoderInfos = getDecoderInfos(mediaCodecSelector, format, false)
    if (decoderInfos.isEmpty()) {
      return RendererCapabilities.create(C.FORMAT_UNSUPPORTED_SUBTYPE)
    }
    if (!supportsFormatDrm) {
      return RendererCapabilities.create(C.FORMAT_UNSUPPORTED_DRM)
    }

    var decoderInfo = decoderInfos.first()
    var isFormatSupported = decoderInfo.isFormatSupported(format)
    var isPreferredDecoder = true
    // The first decoder counts as primary. Otherwise the first later decoder that supports the
    // format is used as a fallback. If none does, the first stays selected and the format is
    // reported as exceeding capabilities.
    if (!isFormatSupported) {
      for (i in 1 until decoderInfos.size) {
        val otherDecoderInfo = decoderInfos[i]
        if (otherDecoderInfo.isFormatSupported(format)) {
          decoderInfo = otherDecoderInfo
          isFormatSupported = true
          isPreferredDecoder = false
          break
        }
      }
    }
    return RendererCapabilities.create(
      if (isFormatSupported) C.FORMAT_HANDLED else C.FORMAT_EXCEEDS_CAPABILITIES,
      if (isFormatSupported && decoderInfo.isSeamlessAdaptationSupported(format)) {
        RendererCapabilities.ADAPTIVE_SEAMLESS
      } else {
        RendererCapabilities.ADAPTIVE_NOT_SEAMLESS
      },
      RendererCapabilities.TUNNELING_SUPPORTED,
      if (decoderInfo.hardwareAccelerated) {
        RendererCapabilities.HARDWARE_ACCELERATION_SUPPORTED
      } else {
        RendererCapabilities.HARDWARE_ACCELERATION_NOT_SUPPORTED
      },
      if (isPreferredDecoder) {
        RendererCapabilities.DECODER_SUPPORT_PRIMARY
      } else {
        RendererCapabilities.DECODER_SUPPORT_FALLBACK
      },
      audioOffloadSupport,
    )
  }
}

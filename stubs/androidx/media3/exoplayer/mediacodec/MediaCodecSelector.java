// Stand-in for androidx.media3.exoplayer.mediacodec.MediaCodecSelector (media3-exoplayer, Android-only; not on Maven Central): lists the decoders for a MIME type; the default asks MediaCodecUtil.
package androidx.media3.exoplayer.mediacodec;

import java.util.List;

public interface MediaCodecSelector {
    MediaCodecSelector DEFAULT = MediaCodecUtil::getDecoderInfos;

    List<MediaCodecInfo> getDecoderInfos(String mimeType, boolean requiresSecureDecoder, boolean requiresTunneling)
            throws MediaCodecUtil.DecoderQueryException;
}

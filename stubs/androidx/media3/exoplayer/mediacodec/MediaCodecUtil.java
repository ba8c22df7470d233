// Stand-in for androidx.media3.exoplayer.mediacodec.MediaCodecUtil (media3-exoplayer, Android-only; not on Maven Central): the device's decoder list, which this machine (a device stand-in) has none of.
package androidx.media3.exoplayer.mediacodec;

import java.util.Collections;
import java.util.List;

public final class MediaCodecUtil {
    private MediaCodecUtil() {
    }

    public static List<MediaCodecInfo> getDecoderInfos(String mimeType, boolean secure, boolean tunneling)
            throws DecoderQueryException {
        return Collections.emptyList();
    }

    public static class DecoderQueryException extends Exception {
        public DecoderQueryException(Throwable cause) {
            super("Failed to query underlying media codecs", cause);
        }
    }
}

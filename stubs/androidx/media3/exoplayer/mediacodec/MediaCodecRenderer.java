// Stand-in for androidx.media3.exoplayer.mediacodec.MediaCodecRenderer (media3-exoplayer, Android-only; not on Maven Central): only the failure to set up a decoder, with the MIME type it was for.
package androidx.media3.exoplayer.mediacodec;

public abstract class MediaCodecRenderer {

    public static class DecoderInitializationException extends Exception {
        /** The MIME type a decoder was looked for. */
        public final String mimeType;

        public DecoderInitializationException(String message, Throwable cause, String mimeType) {
            super(message, cause);
            this.mimeType = mimeType;
        }
    }
}

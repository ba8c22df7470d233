// Stand-in for androidx.media3.exoplayer.audio.AudioOffloadSupport (media3-exoplayer, Android-only; not on Maven Central): whether a format can be played by offload.
package androidx.media3.exoplayer.audio;

public final class AudioOffloadSupport {
    public static final AudioOffloadSupport DEFAULT_UNSUPPORTED = new AudioOffloadSupport(false);

    public final boolean isFormatSupported;

    public AudioOffloadSupport(boolean isFormatSupported) {
        this.isFormatSupported = isFormatSupported;
    }
}

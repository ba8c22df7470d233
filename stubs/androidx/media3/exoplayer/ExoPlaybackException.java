// Stand-in for androidx.media3.exoplayer.ExoPlaybackException (media3-exoplayer, Android-only; not on Maven Central): a playback failure, with the format of the renderer it came from.
package androidx.media3.exoplayer;

import androidx.media3.common.Format;
import androidx.media3.common.PlaybackException;

public final class ExoPlaybackException extends PlaybackException {
    /** The format the failing renderer was handling, or null when no renderer failed. */
    public final Format rendererFormat;

    public ExoPlaybackException(String message, Throwable cause, int errorCode, Format rendererFormat) {
        super(message, cause, errorCode);
        this.rendererFormat = rendererFormat;
    }
}

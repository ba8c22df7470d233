// Stand-in for androidx.media3.exoplayer.source.UnrecognizedInputFormatException (media3-exoplayer, Android-only; not on Maven Central): no extractor could read the stream.
package androidx.media3.exoplayer.source;

import java.io.IOException;

public class UnrecognizedInputFormatException extends IOException {
    public UnrecognizedInputFormatException(String message) {
        super(message);
    }
}

// Stand-in for androidx.media3.common.audio.BaseAudioProcessor (media3-common, Android-only; not on Maven Central): keeps the configured format and one output buffer.
package androidx.media3.common.audio;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class BaseAudioProcessor implements AudioProcessor {
    protected AudioFormat inputAudioFormat = AudioFormat.NOT_SET;
    private AudioFormat pendingInput = AudioFormat.NOT_SET;
    private AudioFormat pendingOutput = AudioFormat.NOT_SET;
    private ByteBuffer buffer = EMPTY_BUFFER;
    private ByteBuffer output = EMPTY_BUFFER;

    /** The format takes effect at the next flush, as a player configures then flushes. */
    @Override
    public final AudioFormat configure(AudioFormat format) {
        pendingInput = format;
        pendingOutput = onConfigure(format);
        return isActive() ? pendingOutput : AudioFormat.NOT_SET;
    }

    @Override
    public boolean isActive() {
        return pendingOutput != AudioFormat.NOT_SET;
    }

    @Override
    public ByteBuffer getOutput() {
        ByteBuffer out = output;
        output = EMPTY_BUFFER;
        return out;
    }

    @Override
    public final void flush() {
        output = EMPTY_BUFFER;
        inputAudioFormat = pendingInput;
        onFlush();
    }

    @Override
    public final void reset() {
        flush();
        buffer = EMPTY_BUFFER;
        pendingInput = AudioFormat.NOT_SET;
        pendingOutput = AudioFormat.NOT_SET;
        inputAudioFormat = AudioFormat.NOT_SET;
        onReset();
    }

    /** A cleared buffer of at least size bytes that getOutput hands on next. */
    protected final ByteBuffer replaceOutputBuffer(int size) {
        if (buffer.capacity() < size) {
            buffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
        } else {
            buffer.clear();
        }
        output = buffer;
        return buffer;
    }

    protected AudioFormat onConfigure(AudioFormat inputAudioFormat) {
        return AudioFormat.NOT_SET;
    }

    protected void onFlush() {
    }

    protected void onReset() {
    }
}

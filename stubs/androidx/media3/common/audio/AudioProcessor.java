// Stand-in for androidx.media3.common.audio.AudioProcessor (media3-common, Android-only; not on Maven Central): the format record and calls the app's processors use.
package androidx.media3.common.audio;

import java.nio.ByteBuffer;

public interface AudioProcessor {
    ByteBuffer EMPTY_BUFFER = ByteBuffer.allocateDirect(0);

    /** PCM format of a stream: sample rate, channel count and C.ENCODING_* value. */
    final class AudioFormat {
        public static final AudioFormat NOT_SET = new AudioFormat(-1, -1, -1);
        public final int sampleRate;
        public final int channelCount;
        public final int encoding;

        public AudioFormat(int sampleRate, int channelCount, int encoding) {
            this.sampleRate = sampleRate;
            this.channelCount = channelCount;
            this.encoding = encoding;
        }
    }

    AudioFormat configure(AudioFormat inputAudioFormat);

    boolean isActive();

    void queueInput(ByteBuffer inputBuffer);

    ByteBuffer getOutput();

    void flush();

    void reset();
}

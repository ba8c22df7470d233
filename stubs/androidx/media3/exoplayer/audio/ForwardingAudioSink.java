// Stand-in for androidx.media3.exoplayer.audio.ForwardingAudioSink (media3-exoplayer, Android-only; not on Maven Central): hands every call to another sink.
package androidx.media3.exoplayer.audio;

import androidx.media3.common.Format;
import androidx.media3.common.PlaybackParameters;

public class ForwardingAudioSink implements AudioSink {
    private final AudioSink sink;

    public ForwardingAudioSink(AudioSink sink) {
        this.sink = sink;
    }

    @Override
    public void setListener(Listener listener) {
        sink.setListener(listener);
    }

    @Override
    public void configure(Format inputFormat, int specifiedBufferSize, int[] outputChannels) {
        sink.configure(inputFormat, specifiedBufferSize, outputChannels);
    }

    @Override
    public int getFormatSupport(Format format) {
        return sink.getFormatSupport(format);
    }

    @Override
    public AudioOffloadSupport getFormatOffloadSupport(Format format) {
        return sink.getFormatOffloadSupport(format);
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        sink.setPlaybackParameters(playbackParameters);
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return sink.getPlaybackParameters();
    }
}

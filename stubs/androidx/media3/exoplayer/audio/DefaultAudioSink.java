// Stand-in for androidx.media3.exoplayer.audio.DefaultAudioSink (media3-exoplayer, Android-only; not on Maven Central): the device's audio output; keeps its listener, format and speed, and plays PCM only.
package androidx.media3.exoplayer.audio;

import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.PlaybackParameters;

public final class DefaultAudioSink implements AudioSink {
    private Listener listener;
    private Format inputFormat;
    private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void configure(Format inputFormat, int specifiedBufferSize, int[] outputChannels) {
        this.inputFormat = inputFormat;
    }

    @Override
    public int getFormatSupport(Format format) {
        // Any raw audio counts as direct and encoded audio as unsupported; the library's sink also
        // checks the PCM encoding and can pass encoded audio through.
        return MimeTypes.AUDIO_RAW.equals(format.sampleMimeType) ? SINK_FORMAT_SUPPORTED_DIRECTLY : SINK_FORMAT_UNSUPPORTED;
    }

    @Override
    public AudioOffloadSupport getFormatOffloadSupport(Format format) {
        return AudioOffloadSupport.DEFAULT_UNSUPPORTED;
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        this.playbackParameters = playbackParameters;
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    public Format getInputFormat() {
        return inputFormat;
    }
}

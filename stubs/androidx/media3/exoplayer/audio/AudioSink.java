// Stand-in for androidx.media3.exoplayer.audio.AudioSink (media3-exoplayer, Android-only; not on Maven Central): where decoded audio goes, configured with a format and told the playback speed.
package androidx.media3.exoplayer.audio;

import androidx.media3.common.Format;
import androidx.media3.common.PlaybackParameters;

public interface AudioSink {
    int SINK_FORMAT_SUPPORTED_DIRECTLY = 2;
    int SINK_FORMAT_SUPPORTED_WITH_TRANSCODING = 1;
    int SINK_FORMAT_UNSUPPORTED = 0;

    /** Told when what the sink can play changes. */
    interface Listener {
        default void onAudioCapabilitiesChanged() {
        }
    }

    void setListener(Listener listener);

    void configure(Format inputFormat, int specifiedBufferSize, int[] outputChannels);

    int getFormatSupport(Format format);

    AudioOffloadSupport getFormatOffloadSupport(Format format);

    void setPlaybackParameters(PlaybackParameters playbackParameters);

    PlaybackParameters getPlaybackParameters();
}

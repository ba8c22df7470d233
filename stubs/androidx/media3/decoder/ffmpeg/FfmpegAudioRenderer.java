// Stand-in for androidx.media3.decoder.ffmpeg.FfmpegAudioRenderer (FFmpeg audio decoder, native, not published): a renderer device.
package androidx.media3.decoder.ffmpeg;

public class FfmpegAudioRenderer {
}

/*
 * Wraps an ExtractorOutput so that video tracks get a NalTrackOutput around the delegate's
 * TrackOutput, while every other track and call goes straight to the delegate.
 */
package playback

import androidx.media3.common.C
import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.SeekMap
import androidx.media3.extractor.TrackOutput

class ExtractorOutputWrapper(
    private val delegate: ExtractorOutput,
    private val config: DolbyVisionConversionConfig,
    private val nalFormat: NalFormat,
    private val cudaRetryEnabled: Boolean,
    private val lowLatencyMode: Boolean,
) : ExtractorOutput by delegate {
    override fun track(id: Int, type: Int): TrackOutput {
        val output = delegate.track(id, type)
        // Only C.TRACK_TYPE_VIDEO tracks are wrapped; audio, text and other track outputs come
        // back unchanged.
        return if (type == C.TRACK_TYPE_VIDEO) {
            NalTrackOutput(output, config, nalFormat, cudaRetryEnabled, lowLatencyMode)
        } else {
            output
        }
    }

    override fun seekMap(seekMap: SeekMap) {
        delegate.seekMap(seekMap)
    }
}

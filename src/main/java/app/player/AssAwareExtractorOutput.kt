package app.player

import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.SeekMap
import androidx.media3.extractor.TrackOutput
import app.player2.AssHandler

/**
 * Forwards everything to the delegate except text tracks, which are wrapped so their subtitle
 * samples reach assHandler and the extractor.
 */
internal class AssAwareExtractorOutput(private val delegate: ExtractorOutput, private val assHandler: AssHandler, private val extractor: SubtitleCaptureExtractor) : ExtractorOutput {
    override fun endTracks() = delegate.endTracks()
    override fun seekMap(seekMap: SeekMap) = delegate.seekMap(seekMap)
    // Track type 3 is the text track; it is wrapped so subtitle samples are captured.
    override fun track(id: Int, type: Int): TrackOutput = if (type == 3) ExtractorSubtitleCaptureTrackOutput(delegate.track(id, type), assHandler, extractor) else delegate.track(id, type)
}

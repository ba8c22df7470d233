/*
 * Forwards each subtitle sample's byte range to the AssTrack and never calls the output consumer,
 * so the track handles the events and no cues come back from here.
 */
package app.subtitle.ass

import androidx.media3.common.util.Consumer
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleParser
import com.sysalin.tv.lorrano.AssTrack

class AssSubtitleParser(val track: AssTrack) : SubtitleParser {
    override fun getCueReplacementBehavior(): Int = 2

    override fun parse(
        data: ByteArray,
        offset: Int,
        length: Int,
        outputOptions: SubtitleParser.OutputOptions,
        output: Consumer<CuesWithTiming>
    ) {
        // Argument order here is offset, length, then data.
        track.processData(offset, length, data)
    }
}

/*
 * Implements SubtitleParser but ignores every sample: parse reads no bytes and never calls the
 * output, so a track routed here yields no cues.
 */
package app.subtitle.ass

import androidx.media3.common.util.Consumer
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleParser

class NoOpSubtitleParser : SubtitleParser {
    override fun getCueReplacementBehavior(): Int = 2

    override fun parse(
        data: ByteArray,
        offset: Int,
        length: Int,
        outputOptions: SubtitleParser.OutputOptions,
        output: Consumer<CuesWithTiming>
    ) = Unit
}

/*
 * Wraps an ASS parser so that parse hands it the supplier's byte array when one is returned,
 * ignoring the incoming slice, while reset simply forwards.
 */
package app.subtitle

import androidx.media3.common.Format
import androidx.media3.common.util.Consumer
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleParser
import app.subtitle.ass.AssSubtitleParser

// Parses the retimed body when one is available, otherwise the original data.
internal class RetimedSubtitleParser(
    private val delegate: AssSubtitleParser,
    private val retimedBody: () -> Any?,
) : SubtitleParser {
    /**
     * Each parsed cue set replaces whatever cues were shown before.
     */
    override fun getCueReplacementBehavior(): Int =
        Format.CUE_REPLACEMENT_BEHAVIOR_REPLACE

    override fun parse(
        data: ByteArray,
        offset: Int,
        length: Int,
        outputOptions: SubtitleParser.OutputOptions,
        output: Consumer<CuesWithTiming>,
    ) {
        (retimedBody() as ByteArray?)?.also { retimed ->
            delegate.parse(
                retimed,
                0,
                retimed.size,
                outputOptions,
                output,
            )
            // Returning here keeps the original bytes from also being parsed.
            return
        }
        // Reached only when the supplier returns null, because any other non-array value fails the
        // cast.
        delegate.parse(data, offset, length, outputOptions, output)
    }

    override fun reset() {
        delegate.reset()
    }
}

// Stand-in for androidx.media3.extractor.text.DefaultSubtitleParserFactory (media3-extractor, Android-only; not on Maven Central): parses SubRip and WebVTT text into timed cues; other formats are not supported.
package androidx.media3.extractor.text

import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.text.Cue
import androidx.media3.common.util.Consumer

class DefaultSubtitleParserFactory : SubtitleParser.Factory {
    override fun supportsFormat(format: Format): Boolean =
        format.sampleMimeType == MimeTypes.APPLICATION_SUBRIP || format.sampleMimeType == MimeTypes.TEXT_VTT

    override fun getCueReplacementBehavior(format: Format): Int = Format.CUE_REPLACEMENT_BEHAVIOR_MERGE

    override fun create(format: Format): SubtitleParser {
        require(supportsFormat(format)) { "Attempted to create parser for unsupported format: ${format.sampleMimeType}" }
        return BlockParser()
    }

    /** Blocks split by blank lines; a block's "start --> end" line times the text lines after it. */
    private class BlockParser : SubtitleParser {
        override fun getCueReplacementBehavior(): Int = Format.CUE_REPLACEMENT_BEHAVIOR_MERGE

        override fun parse(
            data: ByteArray,
            offset: Int,
            length: Int,
            outputOptions: SubtitleParser.OutputOptions,
            output: Consumer<CuesWithTiming>,
        ) {
            val lines = String(data, offset, length, Charsets.UTF_8).replace("\r\n", "\n").replace('\r', '\n').split('\n')
            var index = 0
            while (index < lines.size) {
                val timing = TIMING.find(lines[index])
                index++
                if (timing == null) continue
                val startUs = toUs(timing.groupValues[1]) ?: continue
                val endUs = toUs(timing.groupValues[2]) ?: continue
                val text = StringBuilder()
                while (index < lines.size && lines[index].isNotBlank()) {
                    if (text.isNotEmpty()) text.append('\n')
                    // Markup tags are removed and the text is kept plain; the library's parsers
                    // turn them into styled spans and read positions and WebVTT cue settings.
                    text.append(lines[index].replace(TAG, ""))
                    index++
                }
                // outputAllCues is never read, so a cue ending at or before the start time is
                // dropped even when all cues are asked for.
                if (outputOptions.startTimeUs != androidx.media3.common.C.TIME_UNSET && endUs <= outputOptions.startTimeUs) continue
                output.accept(CuesWithTiming(listOf(Cue.Builder().setText(text.toString()).build()), startUs, endUs - startUs))
            }
        }

        private fun toUs(stamp: String): Long? {
            val parts = stamp.replace(',', '.').split(':')
            val seconds = parts.last().toDoubleOrNull() ?: return null
            val minutes = parts.getOrNull(parts.size - 2)?.toLongOrNull() ?: return null
            val hours = if (parts.size == 3) parts[0].toLongOrNull() ?: return null else 0L
            return ((hours * 3600 + minutes * 60) * 1_000_000L) + (seconds * 1_000_000).toLong()
        }
    }

    private companion object {
        val TIMING = Regex("""((?:\d+:)?\d{1,2}:\d{2}[,.]\d{1,3})\s*-->\s*((?:\d+:)?\d{1,2}:\d{2}[,.]\d{1,3})""")
        val TAG = Regex("<[^>]*>")
    }
}

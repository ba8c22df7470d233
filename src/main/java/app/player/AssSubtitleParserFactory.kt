/*
 * Wraps a SubtitleParserFactory built on the same AssHandler so that every Format passes through
 * normalizeFormat before the base factory sees it, in support checks, cue-replacement lookups and
 * parser creation alike. Each created parser is then handed, with the handler and the normalized
 * format, to ClassKeyedCache.wrapAssParser.
 */
package app.player

import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.extractor.text.SubtitleParser
import app.player2.AssHandler
import app.subtitle.ClassKeyedCache
import app.subtitle.ass.SubtitleParserFactory

class AssSubtitleParserFactory(private val assHandler: AssHandler) : SubtitleParser.Factory {

    private val baseFactory = SubtitleParserFactory(assHandler)

    override fun supportsFormat(format: Format): Boolean = baseFactory.supportsFormat(normalizeFormat(format))

    override fun getCueReplacementBehavior(format: Format): Int = baseFactory.getCueReplacementBehavior(normalizeFormat(format))

    override fun create(format: Format): SubtitleParser {
        // Normalized once so the base parser and its wrapper both receive the same Format
        // instance.
        val normalizedFormat = normalizeFormat(format)
        return ClassKeyedCache.wrapAssParser(assHandler, normalizedFormat, baseFactory.create(normalizedFormat))
    }

    companion object {
        // A format whose codecs is text/x-ssa but whose sampleMimeType is not gets text/x-ssa as its
        // sampleMimeType, so it is handled by the ASS parser path.
        @JvmStatic
        fun normalizeFormat(format: Format): Format {
            val looksLikeSsa = format.codecs == MimeTypes.TEXT_SSA || format.sampleMimeType == MimeTypes.TEXT_SSA
            // A Format with no SSA marker, or one that is already SSA, is returned as is without
            // being rebuilt.
            if (!looksLikeSsa || format.sampleMimeType == MimeTypes.TEXT_SSA) return format
            return format.buildUpon().setSampleMimeType(MimeTypes.TEXT_SSA).build()
        }
    }
}

/*
 * Turns downloaded sidecar subtitle text into timed cues. The text is cleaned, then each candidate
 * MIME type is tried with the Media3 parser until one yields cues. If none does, a lenient parser
 * is used. Cues from either path get bidi fixes, and VTT cues also get position and duration
 * repair, before a SidecarParseResult records the MIME, parser name and cues.
 */
package app.player

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.text.Cue
import androidx.media3.common.util.UnstableApi
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.DefaultSubtitleParserFactory
import androidx.media3.extractor.text.SubtitleParser
import androidx.media3.ui.SubtitleView
import com.sysalin.tv.domain.model.Subtitle
import kotlinx.coroutines.launch
import kotlin.ranges.coerceAtLeast

/**
 * One factory is shared by every parse call.
 */
private val subtitleParserFactory = DefaultSubtitleParserFactory()

// Fixes cue positions and derives a missing duration from the end time when possible.
private fun fixCueDurations(cues: List<CuesWithTiming>): List<CuesWithTiming> {
    return cues.map { cwt ->
        val fixedCues = cwt.cues.map { CuePositionUtils.fixCuePosition(it) }
        val fixedDuration = if (cwt.durationUs != C.TIME_UNSET) {
            cwt.durationUs
        } else if (cwt.endTimeUs != C.TIME_UNSET && cwt.startTimeUs != C.TIME_UNSET) {
            (cwt.endTimeUs - cwt.startTimeUs).coerceAtLeast(1L)
        } else {
            C.TIME_UNSET
        }
        CuesWithTiming(
            fixedCues,
            cwt.startTimeUs,
            fixedDuration
        )
    }
}

@OptIn(UnstableApi::class)
internal fun parseSidecarSubtitles(rawText: String, sourceUrl: String): SidecarParseResult {
    // Every U+FEFF is removed, not just a leading one, before the mojibake repair.
    val repairedText = SubtitleTextFixer.fixMojibake(rawText.replace("\uFEFF", "")).toString()
    val detectedMime = CuePositionUtils.detectMimeType(repairedText, sourceUrl)
    // The set drops repeated types but keeps first-seen order, so the detected type is tried
    // first, then the URL type, then the fixed fallbacks.
    val candidateMimeTypes = linkedSetOf(
        detectedMime,
        CuePositionUtils.mimeTypeFromUrl(sourceUrl),
        MimeTypes.APPLICATION_SUBRIP,
        MimeTypes.TEXT_VTT,
        MimeTypes.TEXT_SSA,
        MimeTypes.APPLICATION_TTML
    ).toList()

    for (mimeType in candidateMimeTypes) {
        val format = Format.Builder()
            .setSampleMimeType(mimeType)
            .build()
        if (!subtitleParserFactory.supportsFormat(format)) continue

        // A parser exception is logged and counts as no cues, so the loop moves on to the next
        // type.
        val cues = try {
            val parser = subtitleParserFactory.create(format)
            buildList {
                parser.parse(
                    repairedText.toByteArray(Charsets.UTF_8),
                    SubtitleParser.OutputOptions.allCues()
                ) { cwt: CuesWithTiming ->
                    add(cwt)
                }
            }.sortedBy { it.startTimeUs }
        } catch (e: Exception) {
            Log.d("PlayerViewModel", "Sidecar Media3 parse failed mime=$mimeType: ${e.message}")
            emptyList()
        }

        // The first type that yields at least one cue wins.
        if (cues.isNotEmpty()) {
            val fixedCues = BidiCueUtils.fixCuesBidi(cues).let { fixedCues ->
                if (mimeType == MimeTypes.TEXT_VTT) fixCueDurations(fixedCues) else fixedCues
            }
            return SidecarParseResult(mimeType, "media3", fixedCues)
        }
    }

    // Reached only when no candidate type gave cues; a failure here also gives an empty list.
    val lenientCueTimings = try {
        LenientSubtitleParser.parse(repairedText, sourceUrl)
            .filter { it.text.isNotBlank() && it.startTimeMs >= 0L }
    } catch (e: Exception) {
        emptyList()
    }

    val lenientCues = lenientCueTimings
        .map { parsed ->
            val startUs = parsed.startTimeMs * 1_000L
            // For example, a start of 1500 ms and an end of 1200 ms give startUs 1_500_000 and
            // endUs 1_500_001, so the duration is 1.
            val endUs = (parsed.endTimeMs * 1_000L).coerceAtLeast(startUs + 1L)
            CuesWithTiming(
                listOf(Cue.Builder().setText(parsed.text).build()),
                startUs,
                (endUs - startUs).coerceAtLeast(1L)
            )
        }
        .sortedBy { it.startTimeUs }

    if (lenientCues.isNotEmpty()) {
        // The type is detected again from the same inputs, both to label the result and to decide
        // whether the VTT repair runs.
        val mime = CuePositionUtils.detectMimeType(repairedText, sourceUrl)
        val finalLenientCues = BidiCueUtils.fixCuesBidi(lenientCues).let { fixedCues ->
            if (mime == MimeTypes.TEXT_VTT) fixCueDurations(fixedCues) else fixedCues
        }
        return SidecarParseResult(mime, "lenient", finalLenientCues)
    }

    // Both parsers failed: the result has no cues and names the first candidate type.
    return SidecarParseResult(
        mimeType = candidateMimeTypes.firstOrNull() ?: MimeTypes.APPLICATION_SUBRIP,
        parserName = "none",
        cues = emptyList()
    )
}

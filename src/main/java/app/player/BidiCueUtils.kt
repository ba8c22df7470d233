/*
 * Rewrites subtitle cue text that contains right-to-left script so it lays out in reading order.
 * fixCuesBidi runs fixCueBidi over every cue with alignRight false. It builds a new CuesWithTiming
 * only for groups where some cue came back as a different instance. fixCueBidi splits the text on
 * '\n'. If any Arabic-script code point is present, each line is wrapped in RLE…PDF after its old
 * bidi controls are stripped; otherwise the neutral runs at each line's ends are swapped through
 * appendReversedRuns. Spanned text is rebuilt in a SpannableStringBuilder, so the spans of the
 * appended pieces are kept; other text goes into a StringBuilder.
 */
package app.player

import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.media3.common.C
import androidx.media3.common.text.Cue
import androidx.media3.extractor.text.CuesWithTiming

object BidiCueUtils {
    // Characters that may be moved between the ends of a right-to-left line:
    // punctuation, quotes and the ASCII digits.
    val neutralChars: Set<Char> = setOf(
        '.', ',', '?', '!', '-', ':', ';',
        '\u2026', ')', '(',
        '\'', '"',
    ) + ('0'..'9')

    // Punctuation moved from the start of a line to its end when alignRight is set.
    val punctuationChars: Set<Char> = setOf('.', ',', '?', '!', '-', ':', ';', '\u2026', ')', '(')

    /**
     * last is true when scanning back from the line end, and then digits count as non-neutral, so
     * trailing numbers stay in place. Leading digits, whitespace and the neutralChars set can
     * move. Example: scanning "12 abc" from the front, '1', '2' and ' ' are neutral; scanning "abc
     * 12" from the back, the scan stops at '2'.
     */
    fun isNeutralAt(last: Boolean, ch: Char): Boolean =
        (!last || !ch.isDigit()) && (neutralChars.contains(ch) || ch.isWhitespace())

    /**
     * Matches only LRE, RLE, PDF, LRM and RLM; the override and isolate controls are not treated
     * as controls here.
     */
    fun isBidiControl(ch: Char): Boolean =
        ch == '\u202A' || ch == '\u202B' || ch == '\u202C' || ch == '\u200E' || ch == '\u200F'

    /**
     * A SpannableStringBuilder is returned as the same live instance, keeping its spans; any other
     * Appendable becomes a String.
     */
    fun contentOf(sb: Appendable): CharSequence =
        if (sb is SpannableStringBuilder) sb
        else if (sb is StringBuilder) sb.toString()
        else sb.toString()

    /**
     * Returns the input list itself when it is empty or when no cue changed, so callers can detect
     * a no-op by identity.
     */
    fun fixCuesBidi(cuesWithTiming: List<CuesWithTiming>): List<CuesWithTiming> {
        if (cuesWithTiming.isEmpty()) return cuesWithTiming

        var anyReversed = false
        val processed = ArrayList<CuesWithTiming>(cuesWithTiming.size)

        for (cwt in cuesWithTiming) {
            val cues = cwt.cues
            // Stays null until the first changed cue, so a group with no changes is never copied.
            var changed: ArrayList<Cue>? = null

            for (i in cues.indices) {
                val original = cues[i]
                val reversed = fixCueBidi(original, alignRight = false)

                // The identity test works because fixCueBidi returns the very same Cue object
                // whenever it leaves the text alone.
                if (reversed !== original) {
                    if (changed == null) {
                        changed = ArrayList(cues.size)
                        // Back-fills the unchanged cues before index i, so the new list keeps the
                        // original order and size.
                        for (j in 0 until i) changed.add(cues[j])
                    }
                    changed.add(reversed)
                } else {
                    // Once a copy exists, unchanged cues are added to it as well; before that,
                    // nothing is recorded.
                    changed?.add(original)
                }
            }

            if (changed != null) {
                anyReversed = true
                // Duration comes from durationUs, else end minus start (at least 1 µs), else unset.
                // Example: start 1_000_000 and end 3_500_000 give 2_500_000.
                val duration = cwt.durationUs.takeIf { it != C.TIME_UNSET }
                    ?: if (cwt.endTimeUs != C.TIME_UNSET && cwt.startTimeUs != C.TIME_UNSET)
                        (cwt.endTimeUs - cwt.startTimeUs).coerceAtLeast(1L)
                    else
                        C.TIME_UNSET
                // The rebuilt group keeps the original start time, takes the derived duration and
                // holds the copied cue list.
                processed.add(CuesWithTiming(changed, cwt.startTimeUs, duration))
            } else {
                // A group with no changed cue is reused as the same object.
                processed.add(cwt)
            }
        }

        return if (anyReversed) processed else cuesWithTiming
    }

    /**
     * Returns the same Cue instance when the text is null or empty, has no right-to-left code
     * point, or comes out equal to the input. Otherwise it returns a copy of the cue with only the
     * text replaced.
     */
    fun fixCueBidi(cue: Cue, alignRight: Boolean): Cue {
        val text = cue.text ?: return cue

        // Skip empty text.
        if (text.isEmpty()) return cue

        // Only process if the text contains a right-to-left character.
        var hasRtl = false
        // Walks by code point rather than by char, so a surrogate pair is tested as one character.
        var k = 0
        while (k < text.length) {
            val cp = Character.codePointAt(text, k)
            // Everything below U+0590 is skipped without a directionality lookup.
            if (cp >= 0x0590) {
                // The broad ranges are tested first; any other code point whose directionality is
                // R, AL or AN also counts.
                if (cp in 0x0590 until 0x0900 || // Hebrew, Arabic, Syriac, Thaana, NKo...
                    cp in 0xFB1D until 0xFF00 || // Hebrew and Arabic presentation forms
                    Character.getDirectionality(cp).let {
                        it == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
                            it == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC ||
                            it == Character.DIRECTIONALITY_ARABIC_NUMBER
                    }
                ) {
                    hasRtl = true
                    break
                }
            }
            // Advances by 2 for a supplementary code point and by 1 otherwise.
            k += Character.charCount(cp)
        }
        // Text with only left-to-right or neutral characters is returned untouched.
        if (!hasRtl) return cue

        // Arabic-script text: wrap every line in a right-to-left embedding.
        var hasArabic = false
        // This second scan chooses the Arabic branch: the Arabic blocks, the Arabic presentation
        // forms or AL directionality. Hebrew U+0590–U+05FF is not among these ranges and has R
        // directionality, so Hebrew-only text falls through to the reordering branch below.
        var m = 0
        while (m < text.length) {
            val cp = Character.codePointAt(text, m)
            if (cp in 0x0600 until 0x0700 ||
                cp in 0x0750 until 0x0780 ||
                cp in 0x0870 until 0x0900 ||
                cp in 0xFB50 until 0xFE00 ||
                cp in 0xFE70 until 0xFF00 ||
                Character.getDirectionality(cp) == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
            ) {
                hasArabic = true
                break
            }
            m += Character.charCount(cp)
        }

        if (hasArabic) {
            // The 8 spare chars of capacity leave room for the marks added around each line.
            val sb: Appendable = if (text is Spanned) SpannableStringBuilder() else StringBuilder(text.length + 8)

            val lines = splitLines(text)

            for (i in lines.indices) {
                // Restores the '\n' that splitLines removed, so the line count stays the same.
                if (i > 0) sb.append('\n')

                val line = lines[i]

                // Strip bidi control characters before the line is embedded again.
                val hadBidiControl = line.any { isBidiControl(it) }
                // Old embeddings and marks are removed first, so running the fix twice does not
                // nest one RLE inside another.
                val cleaned: CharSequence = when {
                    hadBidiControl && (line is Spanned) -> {
                        val sb2 = SpannableStringBuilder(line)
                        var j = 0
                        while (j < sb2.length) {
                            if (isBidiControl(sb2[j])) {
                                // Deleting shifts the next char into position j, so j is not
                                // advanced; a run of consecutive controls is removed in full.
                                sb2.delete(j, j + 1)
                                // Re-read at this position after deletion.
                            } else {
                                j++
                            }
                        }
                        sb2
                    }

                    hadBidiControl -> buildString(line.length) {
                        // Non-Spanned: build a new string without control chars.
                        for (j in 0 until line.length) {
                            val ch = line[j]
                            if (!isBidiControl(ch)) append(ch)
                        }
                    }

                    else -> line
                }

                // An empty line is copied with no marks.
                if (cleaned.isEmpty()) { sb.append(cleaned); continue }

                // In CRLF text the '\r' stays at the end of the line, outside the embedding.
                // Example: "سلام\r" becomes RLE + "سلام" + PDF + "\r".
                val hasCr = cleaned[cleaned.length - 1] == '\r'
                val cur: CharSequence = if (hasCr) cleaned.subSequence(0, cleaned.length - 1) else cleaned
                // A line that held only "\r" is copied as it is.
                if (cur.isEmpty()) { sb.append(cleaned); continue }

                sb.append('\u202B') // RLE — mark line as RTL
                    .append(cur)
                    .append('\u202C') // PDF — restore embedding level

                if (hasCr) sb.append('\r')
            }

            val fixed = contentOf(sb)
            // If every non-empty line was already wrapped in exactly one RLE…PDF pair, stripping
            // and re-wrapping gives the same content, and the original cue is returned.
            if (fixed.contentEquals(text)) return cue
            // buildUpon carries over the other cue properties; only the text is replaced.
            return cue.buildUpon().setText(fixed).build()
        }

        // Other right-to-left text: move the neutral characters at the line ends to the other side.
        var hasRtlChar = false
        // Same test as the first scan, but with narrower ranges. A code point that only the first
        // scan's broad ranges caught (for example U+FE00–U+FE6F) and that lacks R, AL or AN
        // directionality makes the cue return unchanged here.
        var n = 0
        while (n < text.length) {
            val cp = Character.codePointAt(text, n)
            if (cp in 0x0590 until 0x0600 ||
                cp in 0xFB1D until 0xFB50 ||
                cp in 0x0600 until 0x0700 ||
                cp in 0x0750 until 0x0780 ||
                cp in 0x0870 until 0x0900 ||
                cp in 0xFB50 until 0xFE00 ||
                cp in 0xFE70 until 0xFF00 ||
                Character.getDirectionality(cp).let {
                    it == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
                        it == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC ||
                        it == Character.DIRECTIONALITY_ARABIC_NUMBER
                }
            ) {
                hasRtlChar = true
                break
            }
            n += Character.charCount(cp)
        }
        if (!hasRtlChar) return cue

        val isSpanned = text is Spanned
        val reordered: Appendable = if (isSpanned) SpannableStringBuilder() else StringBuilder(text.length)

        val lines = splitLines(text)
        // Set only when some line's content really differs; otherwise the cue is returned without
        // building a result.
        var changed = false

        for (i in lines.indices) {
            if (i > 0) reordered.append('\n')

            val line = lines[i]
            val fixedLine: CharSequence = if (line.isEmpty()) {
                line
            } else {
                // A trailing '\r' is left out of the scanned length len and appended again after
                // the rebuilt line.
                val hasCr = line[line.length - 1] == '\r'
                val len = if (hasCr) line.length - 1 else line.length
                if (len == 0) {
                    line
                } else if (alignRight) {
                    // Move leading punctuation to the end of the line.
                    var start = 0
                    // Example: ".שלום" gives start 1 and becomes "שלום.". Digits and whitespace
                    // are never moved in this mode.
                    while (start < len && punctuationChars.contains(line[start])) start++
                    if (start != 0) {
                        val lineOut: Appendable = if (isSpanned) SpannableStringBuilder() else StringBuilder(len)
                        lineOut.append(line.subSequence(start, len))
                            .append(line.subSequence(0, start))
                        if (hasCr) lineOut.append('\r')
                        contentOf(lineOut)
                    } else {
                        line
                    }
                } else {
                    // Swap the leading and trailing neutral runs, each reversed.
                    var start = 0
                    while (start < len && isNeutralAt(false, line[start])) start++
                    var end = len
                    // end never passes start, so an all-neutral line is taken wholly as the
                    // leading run; a digit stops this backward scan.
                    while (end > start && isNeutralAt(true, line[end - 1])) end--
                    if (start != 0 || end != len) {
                        val lineOut: Appendable = if (isSpanned) SpannableStringBuilder() else StringBuilder(len)
                        // The trailing run goes first, then the middle, then the leading run.
                        // Example: "- שלום!" gives start 2 and end len-1, and the output is "!" +
                        // "שלום" + " -", that is "!שלום -".
                        lineOut.appendReversedRuns(line, end, len)
                        lineOut.append(line.subSequence(start, end))
                        lineOut.appendReversedRuns(line, 0, start)
                        if (hasCr) lineOut.append('\r')
                        contentOf(lineOut)
                    } else {
                        line
                    }
                }
            }

            // The identity test skips the string comparison for lines left untouched; a rebuilt
            // line with equal text does not count as a change.
            if (fixedLine !== line && fixedLine.toString() != line.toString()) changed = true
            reordered.append(fixedLine)
        }

        val fixed = if (changed) contentOf(reordered) else null
        if (fixed == null || fixed.contentEquals(text)) return cue
        return cue.buildUpon().setText(fixed).build()
    }

    /**
     * Splits on '\n' only, so a '\r' stays at the end of its line. It always returns at least one
     * element: "" gives [""], and "a\nb\n" gives ["a", "b", ""]. Joining the parts with '\n'
     * restores the input.
     */
    fun splitLines(text: CharSequence): ArrayList<CharSequence> {
        val out = ArrayList<CharSequence>()
        var startLine = 0

        for (i in 0 until text.length) {
            if (text[i] == '\n') {
                out.add(text.subSequence(startLine, i))
                startLine = i + 1
            }
        }

        out.add(text.subSequence(startLine, text.length))
        return out
    }

    /**
     * Appends source[start, end) with the order of its runs reversed, while each digit group keeps
     * its left-to-right order. Example: "12:30 (" is appended as ") 12:30".
     */
    fun Appendable.appendReversedRuns(
        source: CharSequence, start: Int, end: Int,
    ) {
        if (start >= end) return

        // Split into runs: digit groups (separators allowed between digits) and single
        // characters, then append the runs in reverse order.
        var i = start
        val runsList = ArrayList<IntRange>()
        while (i < end) {
            if (source[i].isDigit()) {
                val d0 = i
                i++
                while (i < end) {
                    if (source[i].isDigit()) {
                        i++
                        continue
                    }
                    val ch = source[i]
                    // A separator joins a run only when the next char in range is a digit. So "3."
                    // ends the run before the dot, while "1.5" and "12:30" stay one run.
                    if (ch != ',' && ch != ':' && ch != '.' && ch != '-' && ch != '/') break
                    if (i + 1 >= end || !source[i + 1].isDigit()) break
                    i++
                }
                // The range ends at i exclusive, the first char not taken into the group.
                runsList.add(d0 until i)
            } else {
                runsList.add(i until i + 1)
                i++
            }
        }

        // Runs are emitted from last to first.
        for (ri in runsList.indices.reversed()) {
            val r = runsList[ri]
            val rlen = r.last - r.first + 1
            // Only digit groups of two or more chars take this branch; a single digit goes through
            // the single-char path and is copied as it is.
            if (rlen > 1) {
                // Multi-char run (digits): keep internal order LTR.
                append(source.subSequence(r.first, r.first + rlen))
            } else {
                // Single char: mirror ASCII parentheses.
                val ch = source[r.first]
                // Only the ASCII '(' and ')' are swapped; other brackets are copied unchanged.
                val mirrored = when (ch) { '(' -> ')'; ')' -> '('; else -> ch }
                if (mirrored != ch) {
                    append(mirrored)
                } else {
                    // The char is appended as a one-char subsequence of source rather than as a
                    // Char, so a span on it can carry over into a SpannableStringBuilder.
                    append(source.subSequence(r.first, r.first + 1))
                }
            }
        }
    }
}

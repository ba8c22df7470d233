package app.player

import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.media3.common.text.Cue

object SubtitleTextFixer {

    /**
     * Fix mojibake in subtitle text caused by Latin-1 ↔ UTF-8 mis-decoding.
     * Preserves Spanned styling (bold/italic/underline/color) when [CharSequence] is a [Spanned].
     */
    fun fixMojibake(text: CharSequence): CharSequence {
        // Every replacement key starts with â, Â or U+FFFD. Text without any of them is returned
        // as the same instance without copying.
        var hasSuspicious = false
        for (i in text.indices) {
            val c = text[i]
            if (c == '\u00E2' || c == '\u00C2' || c == '\uFFFD') {
                hasSuspicious = true
                break
            }
        }
        if (!hasSuspicious) return text
        return if (text is Spanned) fixMojibakeSpanned(text) else fixMojibakePlain(text)
    }

    /**
     * Span-preserving fix: performs replacements in place so existing spans
     * keep their ranges.
     */
    private fun fixMojibakeSpanned(text: Spanned): CharSequence {
        val builder = SpannableStringBuilder(text)
        var changed = false
        for ((garbled, fixed) in MOJIBAKE_REPLACEMENTS) {
            // The search resumes after the inserted text, so replaced output is never rescanned.
            // With an empty replacement it restarts at the same index, which now holds the next
            // character.
            var idx = builder.indexOf(garbled)
            while (idx != -1) {
                builder.replace(idx, idx + garbled.length, fixed)
                changed = true
                idx = builder.indexOf(garbled, idx + fixed.length)
            }
        }
        // Returns the original instance when nothing matched, so fixCueText can detect "unchanged"
        // by identity.
        return if (changed) builder else text
    }

    private fun fixMojibakePlain(text: CharSequence): CharSequence {
        // Plain text carries no spans, so a String rebuild loses nothing.
        var result = text.toString()
        var changed = false
        for ((garbled, fixed) in MOJIBAKE_REPLACEMENTS) {
            if (result.contains(garbled)) {
                result = result.replace(garbled, fixed)
                changed = true
            }
        }
        return if (changed) result else text
    }

    /**
     * Returns a new [Cue] with the fixed text, or the original if no changes needed.
     */
    fun fixCueText(cue: Cue): Cue {
        // Cues without text, such as bitmap cues, are returned untouched.
        val text = cue.text ?: return cue
        val fixed = fixMojibake(text)
        // Unchanged text keeps the original Cue object instead of building a copy.
        if (fixed === text || fixed.contentEquals(text)) return cue
        return cue.buildUpon().setText(fixed).build()
    }

    /**
     * Ordered replacement pairs: garbled Latin-1 representation → correct Unicode character.
     * Most specific (longest sequences) matched first.
     */
    val MOJIBAKE_REPLACEMENTS = listOf(
        // 3-byte UTF-8 sequences (most specific first)
        "\u00E2\u2122\u00AA" to "\u266A",    // â™ª → ♪  musical note
        "\u00E2\u2122\u00AB" to "\u266B",    // â™« → ♫  double beamed musical note
        "\u00E2\u20AC\u2122" to "\u2019",    // â€™ → '   right single quote
        "\u00E2\u20AC\u02DC" to "\u2018",    // â€˜ → '   left single quote
        "\u00E2\u20AC\u0153" to "\u201C",    // â€œ → "   left double quote
        "\u00E2\u20AC\u009D" to "\u201D",    // â€" → "   right double quote
        "\u00E2\u20AC\u009C" to "\u201C",    // â€œ → "   alt left double quote
        "\u00E2\u20AC\u0098" to "\u2018",    // â€' → '   alt left single quote
        "\u00E2\u20AC\u0099" to "\u2019",    // â€™ → '   alt right single quote
        "\u00E2\u20AC\u201C" to "\u2013",    // â€“ → –   en dash
        "\u00E2\u20AC\u201D" to "\u2014",    // â€" → —  em dash
        "\u00E2\u20AC\u00A6" to "\u2026",    // â€¦ → …  ellipsis
        // NBSP: non-breaking space in UTF-8 Latin-1; must come before Â fallback
        "\u00C2\u00A0" to " ",                // Â  → space NBSP (both bytes as Latin-1 chars)
        // Common Â-prefixed characters (less specific, must come after 3-byte matches)
        "\u00C2\u00BF" to "\u00BF",          // Â¿ → ¿
        "\u00C2\u00A1" to "\u00A1",          // Â¡ → ¡
        "\u00C2\u00AB" to "\u00AB",          // Â« → «
        "\u00C2\u00BB" to "\u00BB",          // Â» → »
        "\u00C2 " to " ",                    // Â  with regular space
        // Partial sequences that indicate mojibake (catch-all fallbacks)
        "\u00E2\u2122" to "\u266A",           // â™  → ♪ partial music note (2-char variant)
        "\u00E2\u20AC" to "\u201D",           // â€  → " partial double-quote marker
        "\uFFFD" to ""                        // replacement character → remove
    )
}

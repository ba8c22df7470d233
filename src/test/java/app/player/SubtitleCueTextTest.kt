/*
 * Checks SubtitleTextFixer's repair of garbled text in cues and spanned strings, and BidiCueUtils'
 * direction fixes for Arabic and Hebrew lines, single cues and timed cue groups. Several
 * assertions use assertSame to check that input needing no change comes back as the very same cue
 * or list.
 */
package app.player

import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.media3.common.C
import androidx.media3.common.text.Cue
import androidx.media3.extractor.text.CuesWithTiming
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SubtitleCueTextTest {
    private fun cue(text: CharSequence) = Cue.Builder().setText(text).build()

    @Test
    fun mojibakeInACueIsRepaired() {
        // The expected text shows the garbled runs turned into an apostrophe, curly quotes and a
        // plain space, with the trailing replacement character dropped.
        val fixed = SubtitleTextFixer.fixCueText(cue("It\u00E2\u20AC\u2122s \u00E2\u20AC\u0153fine\u00E2\u20AC\u009D\u00C2\u00A0now\uFFFD"))
        assertEquals("It\u2019s \u201Cfine\u201D now", fixed.text.toString())
    }

    @Test
    fun cleanTextKeepsTheSameCueAndSpansSurviveARepair() {
        val clean = cue("Plain text")
        assertSame(clean, SubtitleTextFixer.fixCueText(clean))

        val styled = SpannableString("\u00E2\u20AC\u00A6Bold")
        // StyleSpan(1) is bold over indices 3 to 7, the word "Bold" after the three garbled
        // characters.
        styled.setSpan(StyleSpan(1), 3, 7, 0)
        val fixed = SubtitleTextFixer.fixMojibake(styled) as Spanned
        assertEquals("\u2026Bold", fixed.toString())
        val span = fixed.getSpans(0, fixed.length, StyleSpan::class.java).single()
        // The span follows its word after the three garbled characters shrink to one.
        assertEquals(1, fixed.getSpanStart(span))
        assertEquals(5, fixed.getSpanEnd(span))
    }

    @Test
    fun arabicLinesAreEmbeddedOnceAndHebrewEndsAreSwapped() {
        val arabic = BidiCueUtils.fixCueBidi(cue("\u0645\u0631\u062D\u0628\u0627!\n\u0634\u0643\u0631\u0627"), alignRight = false)
        // Each line gets its own right-to-left embedding and pop-direction marks, so the newline
        // stays outside both pairs.
        assertEquals("\u202B\u0645\u0631\u062D\u0628\u0627!\u202C\n\u202B\u0634\u0643\u0631\u0627\u202C", arabic.text.toString())
        // A second pass yields the same characters, so the cue is kept as it is.
        assertSame(arabic, BidiCueUtils.fixCueBidi(arabic, alignRight = false))

        // Leading neutrals move to the end in reversed runs; "12:30" stays whole, "(" mirrors.
        val hebrew = BidiCueUtils.fixCueBidi(cue("- (12:30 \u05E9\u05DC\u05D5\u05DD"), alignRight = false)
        assertEquals("\u05E9\u05DC\u05D5\u05DD 12:30) -", hebrew.text.toString())
        // With alignRight only leading punctuation moves.
        val right = BidiCueUtils.fixCueBidi(cue("...\u05E9\u05DC\u05D5\u05DD"), alignRight = true)
        assertEquals("\u05E9\u05DC\u05D5\u05DD...", right.text.toString())
        val latin = cue("- Hello.")
        // A line with no right-to-left letters comes back as the same cue.
        assertSame(latin, BidiCueUtils.fixCueBidi(latin, alignRight = false))
    }

    @Test
    fun cueListsKeepTheirInstanceUnlessACueChanges() {
        val plain = listOf(CuesWithTiming(listOf(cue("Hi")), 1_000_000L, 500_000L))
        assertSame(plain, BidiCueUtils.fixCuesBidi(plain))

        // A changed group without a duration takes end minus start, else stays without one.
        val changed = BidiCueUtils.fixCuesBidi(
            listOf(CuesWithTiming(listOf(cue("Hi"), cue("- \u05E9\u05DC\u05D5\u05DD")), 2_000_000L, C.TIME_UNSET))
        )
        assertEquals(C.TIME_UNSET, changed[0].durationUs)
        // Only the Hebrew cue changes; the Latin cue's text is carried into the new group as it
        // was.
        assertEquals("Hi", changed[0].cues[0].text.toString())
        // The Hebrew cue's leading dash has moved to the end, as in the single-cue case above.
        assertTrue(changed[0].cues[1].text.toString().endsWith(" -"))
    }
}

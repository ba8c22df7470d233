/*
 * Checks how readBodyText turns an HTTP body into text given a fallback charset, and how
 * TextDecoder.decode picks a charset from a subtitle language code or from the bytes alone. The
 * second test pins the 4 MiB cap: a body at the cap is read whole, one byte more is cut back to
 * the cap and marked, and a null body reads as empty.
 */
package app.subtitle

import app.subtitle.ResponseBodyReader.readBodyText
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import playback.TextDecoder

class SubtitleBodyDecodeTest {
    private val cyrillic = "1\n00:00:01,000 --> 00:00:02,000\nПривет, мир\n"

    @Test
    fun aSubtitleBodyIsReadInItsOwnEncoding() {
        // A byte-order mark wins and is dropped; valid UTF-8 stays UTF-8 whatever the default.
        val bom = byteArrayOf(0xEF.toByte(), 0xBB.toByte(), 0xBF.toByte()) + cyrillic.toByteArray()
        assertEquals(cyrillic, bom.toResponseBody().readBodyText("windows-1251"))
        assertEquals(cyrillic, cyrillic.toByteArray().toResponseBody().readBodyText("ISO-8859-1"))
        // Legacy bytes are read in the given charset, or in the code page of a subtitle language.
        val cp1251 = cyrillic.toByteArray(charset("windows-1251"))
        assertEquals(cyrillic, cp1251.toResponseBody().readBodyText("windows-1251"))
        // The language code rus makes the windows-1251 bytes decode back to the original text.
        assertEquals(cyrillic, TextDecoder.decode("rus", cp1251.size, cp1251))
        // With no language given, ISO-8859-1 bytes for the accented word still decode correctly.
        assertEquals("café", TextDecoder.decode(null, 4, "café".toByteArray(Charsets.ISO_8859_1)))
    }

    @Test
    fun aBodyOverFourMegabytesIsCutAndMarked() {
        // 4 × 1024 × 1024 = 4,194,304 ASCII bytes, so the character count equals the byte count.
        val exact = ByteArray(4 * 1024 * 1024) { 'a'.code.toByte() }
        assertEquals(exact.size, exact.toResponseBody().readBodyText("UTF-8").length)
        val text = (exact + 'b'.code.toByte()).toResponseBody().readBodyText("UTF-8")
        assertTrue(text.endsWith("\n...[truncated]"))
        assertEquals(exact.size, text.removeSuffix("\n...[truncated]").length)
        // A null body reads as an empty string instead of failing.
        assertEquals("", (null as okhttp3.ResponseBody?).readBodyText("UTF-8"))
    }
}

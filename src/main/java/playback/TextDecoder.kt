/*
 * decode is the only entry point. It cuts the input to length, tries byte-order marks, then makes
 * one strict UTF-8 pass, and asks fallbackCharset only when that pass fails. fallbackCharset
 * consults the language table and then the hint itself. No state is kept between calls apart from
 * the read-only table.
 */
package playback

import java.nio.ByteBuffer
import java.nio.charset.CharacterCodingException
import java.nio.charset.Charset
import java.nio.charset.CodingErrorAction

/**
 * Turns downloaded subtitle bytes into text. A byte-order mark decides first; bytes that are valid
 * UTF-8 are read as UTF-8; anything else is read in the [hint]'s charset, where the hint names a
 * charset or a subtitle language whose legacy code page is known, else in windows-1252.
 */
object TextDecoder {
    /**
     * Keys are lower-case two- and three-letter language codes. Values are charset names given to
     * Charset.forName, so a name the runtime lacks is skipped later rather than thrown.
     */
    private val legacyByLanguage = mapOf(
        "ar" to "windows-1256", "ara" to "windows-1256", "fa" to "windows-1256", "per" to "windows-1256", "fas" to "windows-1256",
        "ru" to "windows-1251", "rus" to "windows-1251", "uk" to "windows-1251", "ukr" to "windows-1251",
        "bg" to "windows-1251", "bul" to "windows-1251", "sr" to "windows-1251", "srp" to "windows-1251",
        "mk" to "windows-1251", "mac" to "windows-1251", "mkd" to "windows-1251",
        "el" to "windows-1253", "gre" to "windows-1253", "ell" to "windows-1253",
        "he" to "windows-1255", "heb" to "windows-1255", "tr" to "windows-1254", "tur" to "windows-1254",
        "pl" to "windows-1250", "pol" to "windows-1250", "cs" to "windows-1250", "cze" to "windows-1250",
        "ces" to "windows-1250", "hu" to "windows-1250", "hun" to "windows-1250", "ro" to "windows-1250",
        "rum" to "windows-1250", "ron" to "windows-1250", "hr" to "windows-1250", "hrv" to "windows-1250",
        "sk" to "windows-1250", "slo" to "windows-1250", "slk" to "windows-1250", "sl" to "windows-1250",
        "slv" to "windows-1250", "vi" to "windows-1258", "vie" to "windows-1258", "th" to "TIS-620", "tha" to "TIS-620",
        "zh" to "GBK", "chi" to "GBK", "zho" to "GBK", "ja" to "Shift_JIS", "jpn" to "Shift_JIS",
        "ko" to "EUC-KR", "kor" to "EUC-KR",
    )

    @JvmStatic
    fun decode(hint: String?, length: Int, bytes: ByteArray): String {
        // Only the first length bytes count: a negative length gives an empty string, and a length
        // past the array is cut to bytes.size.
        val size = length.coerceIn(0, bytes.size)
        fun startsWith(vararg mark: Int) = size >= mark.size && mark.indices.all { bytes[it] == mark[it].toByte() }
        when {
            // The mark is dropped from the text: 3 bytes for UTF-8, 2 for either UTF-16 order.
            startsWith(0xEF, 0xBB, 0xBF) -> return String(bytes, 3, size - 3, Charsets.UTF_8)
            startsWith(0xFF, 0xFE) -> return String(bytes, 2, size - 2, Charsets.UTF_16LE)
            startsWith(0xFE, 0xFF) -> return String(bytes, 2, size - 2, Charsets.UTF_16BE)
        }
        // REPORT makes an invalid sequence throw instead of becoming a replacement character, so
        // such input reaches the fallback.
        val utf8 = Charsets.UTF_8.newDecoder()
            .onMalformedInput(CodingErrorAction.REPORT)
            .onUnmappableCharacter(CodingErrorAction.REPORT)
        try {
            return utf8.decode(ByteBuffer.wrap(bytes, 0, size)).toString()
        } catch (_: CharacterCodingException) {
        }
        return String(bytes, 0, size, fallbackCharset(hint))
    }

    private fun fallbackCharset(hint: String?): Charset {
        val name = hint?.trim().orEmpty()
        // A tag such as "zh_TW" or "ZH-tw" is cut to its first part, "zh", before lookup, which
        // gives GBK.
        val byLanguage = legacyByLanguage[name.lowercase().substringBefore('-').substringBefore('_')]
        // The language's code page is tried first, then the hint as a charset name.
        for (candidate in listOfNotNull(byLanguage, name.takeIf { it.isNotEmpty() })) {
            val charset = runCatching { Charset.forName(candidate) }.getOrNull()
            // UTF-8 is refused here because the strict UTF-8 pass already failed on these bytes.
            if (charset != null && charset != Charsets.UTF_8) return charset
        }
        return Charset.forName("windows-1252")
    }
}

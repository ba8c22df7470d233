package app.player

import android.icu.util.ULocale
import com.sysalin.tv.domain.model.normalizeLanguageCode

/** The player's language helpers (the subtitle caches' app.subtitle.LanguageUtils is another object). */
object LanguageUtils {
    /**
     * Whether two codes or names stand for one language: "en", "eng", "en-US" and "English" are one, and so
     * are the bibliographic codes addons send ("fre", "ger") and their others; blank matches nothing.
     */
    fun languagesMatch(source: String?, preferred: String?): Boolean {
        if (source.isNullOrBlank() || preferred.isNullOrBlank()) return false
        return languageOf(source) == languageOf(preferred)
    }

    /** [language] as the code of its language ("eng", "en-US" and "English" give "en"); "none" and "forced" stay. */
    fun normalizeLanguage(language: String): String = languageOf(language)

    // ICU's canonical form turns every code of a language into its shortest one; a name ("English") is looked up.
    private fun languageOf(value: String): String {
        val canonical = ULocale.createCanonical(value.trim().replace('_', '-')).language
        return normalizeLanguageCode(canonical) ?: normalizeLanguageCode(value) ?: canonical.lowercase()
    }
}

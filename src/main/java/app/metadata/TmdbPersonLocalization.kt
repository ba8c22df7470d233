package app.metadata

import com.sysalin.tv.data.remote.api.TmdbPersonCredit
import com.sysalin.tv.data.remote.api.TmdbPersonCreditsResponse

/**
 * Language rules of the person page: when TMDB's answer in the asked language still holds
 * untranslated names or titles, and which name to show.
 */
object TmdbPersonLocalization {
    /** True when every letter of [text] is Latin script (digits and punctuation don't count). */
    fun isLatinScript(text: String): Boolean =
        text.filter { it.isLetter() }.all { Character.UnicodeScript.of(it.code) == Character.UnicodeScript.LATIN }

    /** True when some credit's title is untranslated ([isUntranslated]). */
    fun hasUntranslatedTitles(credits: TmdbPersonCreditsResponse?): Boolean =
        (credits?.cast.orEmpty() + credits?.crew.orEmpty()).any(::isUntranslated)

    /**
     * A title TMDB could not translate: blank, or the work's original title in a script other
     * than Latin (the page's languages that get this check are written in Latin script).
     */
    fun isUntranslated(credit: TmdbPersonCredit): Boolean {
        val title = credit.title ?: credit.name
        val original = credit.originalTitle ?: credit.originalName
        return title.isNullOrBlank() || title == original && !isLatinScript(title)
    }

    /** The fallback credits' titles, keyed "movie:<id>" or "tv:<id>"; empty without credits. */
    fun buildTitleMap(credits: TmdbPersonCreditsResponse?): Map<String, String> = buildMap {
        for (credit in credits?.cast.orEmpty() + credits?.crew.orEmpty()) {
            val title = (credit.title ?: credit.name)?.takeIf { it.isNotBlank() } ?: continue
            putIfAbsent("${credit.mediaType ?: "movie"}:${credit.id}", title)
        }
    }

    /**
     * The name to show: for Chinese, Japanese or Korean the localized name, else the first Latin
     * one of the localized, fallback (English) and original names; any non-blank one after that.
     */
    fun resolveDisplayName(name: String?, originalName: String?, fallbackName: String?, language: String): String? {
        val names = listOf(name, fallbackName, originalName).mapNotNull { it?.trim()?.takeIf(String::isNotEmpty) }
        val isCjk = language.startsWith("ja") || language.startsWith("ko") || language.startsWith("zh")
        if (isCjk) return names.firstOrNull()
        return names.firstOrNull { isLatinScript(it) } ?: names.firstOrNull()
    }
}

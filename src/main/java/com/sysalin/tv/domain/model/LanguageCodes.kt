package com.sysalin.tv.domain.model

import android.icu.util.ULocale
import java.util.Locale

/**
 * A language as a lower-case two-letter code: a code ("EN", "pt-BR", "por") or an English name
 * ("Portuguese") gives its code, and of several ("English, French") the first counts. Null when
 * blank or no known language.
 */
fun normalizeLanguageCode(language: String?): String? {
    val first = language?.split(',', '/', '|')?.map { it.trim() }?.firstOrNull { it.isNotEmpty() } ?: return null
    val base = first.replace('_', '-').substringBefore('-').lowercase(Locale.ROOT)
    return LanguageCodes.byCode[base] ?: LanguageCodes.byName[first.lowercase(Locale.ROOT)]
}

/**
 * The language most spoken in a country given by code ("US", "USA") or English name ("Japan"), as
 * a two-letter code; of several countries the first counts. Null when no known country.
 */
fun countryToLanguageCode(country: String?): String? {
    val first = country?.split(',', '/', '|')?.map { it.trim() }?.firstOrNull { it.isNotEmpty() } ?: return null
    val key = first.lowercase(Locale.ROOT)
    val code = LanguageCodes.countries[key] ?: return null
    val language = ULocale.addLikelySubtags(ULocale("und_$code")).language
    return language.takeIf { it.isNotEmpty() && it != "und" }
}

private object LanguageCodes {
    /** Two- and three-letter language codes to the two-letter one. */
    val byCode: Map<String, String> = Locale.getISOLanguages().flatMap { code ->
        val iso3 = runCatching { Locale(code).isO3Language }.getOrNull().orEmpty()
        listOf(code to code) + if (iso3.isNotEmpty()) listOf(iso3 to code) else emptyList()
    }.toMap()

    /** English language names to their code. */
    val byName: Map<String, String> = Locale.getISOLanguages()
        .associateBy { Locale(it).getDisplayLanguage(Locale.ENGLISH).lowercase(Locale.ROOT) }

    /** Two- and three-letter country codes and English country names to the two-letter code. */
    val countries: Map<String, String> = Locale.getISOCountries().flatMap { code ->
        val locale = Locale("", code)
        val iso3 = runCatching { locale.isO3Country }.getOrNull().orEmpty()
        listOf(code.lowercase(Locale.ROOT) to code, locale.getDisplayCountry(Locale.ENGLISH).lowercase(Locale.ROOT) to code) +
            if (iso3.isNotEmpty()) listOf(iso3.lowercase(Locale.ROOT) to code) else emptyList()
    }.toMap()
}

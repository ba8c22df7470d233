package com.sysalin.tv.domain.model

import java.util.Locale

/** A subtitle track offered by an addon (or carried inside a stream when [fromStream]). */
data class Subtitle(
    val id: String,
    val url: String,
    val lang: String,
    val addonName: String,
    val addonLogo: String?,
    val fromStream: Boolean = false,
    val headers: Map<String, String>? = null
) {
    companion object {
        /** "eng", "en" or "pt-BR" to its English language name; an unknown code comes back as given. */
        @JvmStatic
        fun languageCodeToName(code: String): String {
            if (code.isBlank()) return code
            val name = Locale.forLanguageTag(code).getDisplayLanguage(Locale.ENGLISH)
            return if (name.isBlank() || name.equals(code, ignoreCase = true)) code else name
        }
    }
}

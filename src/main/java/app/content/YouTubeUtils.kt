/*
 * Ranks and normalizes video metadata: the priority functions return 0, 1 or 2, where lower ranks
 * first, timestamps become epoch milliseconds, and language tags are canonicalized.
 */
package app.content

import java.time.Duration
import java.time.Instant

internal object YouTubeUtils {
    val cacheTtl: Duration = Duration.ofHours(3)
    val videoIdPattern = Regex("^[a-zA-Z0-9_-]{11}$")

    fun parseTimestamp(value: String?): Long {
        // Null, blank or unparsable input yields Long.MIN_VALUE, which sorts before any parsed
        // timestamp.
        if (value.isNullOrBlank()) return Long.MIN_VALUE
        return runCatching { Instant.parse(value).toEpochMilli() }.getOrElse { Long.MIN_VALUE }
    }

    fun languagePriority(requestedLanguage: String, videoLanguage: String?): Int {
        val normalized = videoLanguage?.trim()?.lowercase()
        return when {
            // requestedLanguage is compared as given, so it must already be trimmed and lowercase
            // to match.
            normalized == requestedLanguage -> 0
            normalized == "en" -> 1
            else -> 2
        }
    }

    fun videoTypePriority(type: String?): Int {
        return when (type?.trim()?.lowercase()) {
            "trailer" -> 0
            "teaser" -> 1
            else -> 2
        }
    }

    fun normalizeLanguageTag(tag: String?): String {
        val normalized = tag?.trim()?.replace('_', '-').orEmpty()
        if (normalized.isBlank()) {
            return "en-US"
        }
        val pieces = normalized.split("-", limit = 2)
        val primary = pieces.getOrNull(0)?.lowercase().orEmpty()
        // With limit 2, everything after the first separator is the region, so "zh_hant_tw" gives
        // "zh-HANT-TW", while "en-" yields "en" and then "en-US".
        val region = pieces.getOrNull(1)?.uppercase()?.ifBlank { null }
        val canonical = if (region != null) "$primary-$region" else primary
        return when (canonical) {
            "en" -> "en-US"
            "es-419" -> "es-MX"
            else -> canonical
        }
    }
}

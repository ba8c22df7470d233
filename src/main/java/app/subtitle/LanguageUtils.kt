/*
 * Shares one lock object, five insertion-ordered maps and a scorer that ranks a track's language
 * tag against a preferred tag.
 */
package app.subtitle

object LanguageUtils {
    val LOCK: Any = Any()

    val trackCache: MutableMap<Any, Any> = LinkedHashMap()
    val cueCache: MutableMap<Any, Any> = LinkedHashMap()
    val timelineCache: MutableMap<Any, Any> = LinkedHashMap()
    val resultCache: MutableMap<Any, Any> = LinkedHashMap()
    val segmentCache: MutableMap<Any, Any> = LinkedHashMap()

    /**
     * Scores a track language against the preferred one: 4 exact match, 3 same base language,
     * 2 English, 1 any other language, 0 none.
     */
    fun matchLanguage(source: String?, preferred: String): Int {
        // Only the source is trimmed and lowercased, so preferred must already be lowercase to
        // match; a null source becomes empty and always scores 0.
        val normalizedSource = source?.trim()?.lowercase().orEmpty()
        val preferredBase = preferred.substringBefore('-')
        val sourceBase = normalizedSource.substringBefore('-')
        // The first true branch wins: source " PT-BR " against preferred "pt-br" scores 4, and
        // against "pt-pt" scores 3 through the shared base "pt".
        return when {
            preferred.isNotBlank() && normalizedSource == preferred -> 4
            preferredBase.isNotBlank() && sourceBase == preferredBase -> 3
            normalizedSource == "en" || normalizedSource.startsWith("en-") -> 2
            normalizedSource.isNotBlank() -> 1
            else -> 0
        }
    }
}

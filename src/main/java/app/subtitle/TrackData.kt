package app.subtitle

/**
 * A reference subtitle track that auto-sync ranks against the target (RankedReferenceCandidate, ReferenceProfile):
 * its [id], which KeyComparator puts first when it is the preferred one, and its [language], which KeyComparator
 * scores against the preferred language (LanguageUtils.matchLanguage).
 */
data class TrackData(
    val id: String,
    val language: String?,
)

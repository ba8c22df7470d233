package app.home

/**
 * A Ixrivo continue-watching episode extracted for diagnostic purposes.
 */
class IxrivoCwDiagnosticEpisode(
    /** Episode number. */
    val episode: Int,
    /** Season number (null when not available). */
    val season: Int?
) {
    /** Human-readable label, e.g. "S2E5" or "E3". */
    val label: String
        get() = season?.let { s ->
            "S${s}E$episode"
        } ?: "E$episode"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IxrivoCwDiagnosticEpisode) return false
        // A null season equals only another null season, so "E3" and "S1E3" differ.
        if (season != other.season) return false
        return episode == other.episode
    }

    /**
     * Uses the same fields as equals, with a null season as 0; season 2, episode 5 gives 2*31+5 =
     * 67.
     */
    override fun hashCode(): Int = (season?.hashCode() ?: 0) * 31 + episode.hashCode()

    override fun toString(): String = "IxrivoCwDiagnosticEpisode(season=$season, episode=$episode)"
}

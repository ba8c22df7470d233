/*
 * Value holding a season and episode number, either of which may be null, with equality over both
 * fields.
 */
package app.ui.detail

class DetailReturnEpisodeFocusRequest(
    val season: Int?,
    val episode: Int?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DetailReturnEpisodeFocusRequest) return false
        if (season != other.season) return false
        if (episode != other.episode) return false
        return true
    }

    override fun hashCode(): Int {
        // A null field hashes as 0, so season 1 with a null episode gives 31 * 1 + 0 = 31.
        var result = season?.hashCode() ?: 0
        result = 31 * result + (episode?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DetailReturnEpisodeFocusRequest(season=$season, episode=$episode)"
    }

}

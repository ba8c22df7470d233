/*
 * Holds an episode's season, number and title plus optional tvdb numbering, all nullable;
 * IxrivoPlaybackEpisodeSerializer encodes it.
 */
package app.ixrivo

import kotlinx.serialization.Serializable

@Serializable(with = IxrivoPlaybackEpisodeSerializer::class)
data class IxrivoPlaybackEpisode(
    val season: Int? = null,
    val number: Int? = null,
    val title: String? = null,
    val tvdbSeason: Int? = null,
    val tvdbNumber: Int? = null,
) {
    /**
     * Builds an episode without tvdb numbering; tvdbSeason and tvdbNumber become null.
     */
    constructor(
        season: Int?,
        number: Int?,
        title: String?,
    ) : this(
        season = season,
        number = number,
        title = title,
        tvdbSeason = null,
        tvdbNumber = null,
    )
}

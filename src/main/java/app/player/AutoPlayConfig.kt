/*
 * Holds the next episode to autoplay plus optional source name and countdown, and exposes it as
 * `episode` for `NextEpisodeState`.
 */
package app.player

data class AutoPlayConfig(
    val nextEpisode: PlayerEpisode,
    val searching: Boolean = true,
    val sourceName: String? = null,
    val countdownSec: Int? = null,
) : NextEpisodeState {
    override val episode: PlayerEpisode get() = nextEpisode

    override fun toString(): String =
        "AutoPlay(nextEpisode=$nextEpisode, searching=$searching, sourceName=$sourceName, countdownSec=$countdownSec)"
}

/*
 * Models the next-episode state as one of two cases, each able to swap in a new episode.
 */
package app.player

internal sealed interface NextEpisodeState {
    val episode: PlayerEpisode?
    val isFinal: Boolean get() = when (this) {
        is AutoPlayConfig -> searching || countdownSec != null
        is PlayerStatusIdle -> true
    }
    /**
     * An equal episode returns this same instance, so callers can compare by identity.
     */
    fun withNextEpisode(nextEpisode: PlayerEpisode): NextEpisodeState = if (nextEpisode == episode) this else when (this) {
        is AutoPlayConfig -> AutoPlayConfig(nextEpisode, searching, sourceName, countdownSec)
        is PlayerStatusIdle -> copy(nextEpisode)
    }
}

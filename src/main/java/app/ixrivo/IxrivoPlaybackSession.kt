/*
 * Holds one playback entry decoded from JSON, with paused_at and watched_at mapped to camelCase
 * fields; the two methods decide which attached media applies.
 */
package app.ixrivo

import kotlinx.serialization.Serializable as Serializable2
import kotlinx.serialization.SerialName

@Serializable2
data class IxrivoPlaybackSession(
    val id: Long? = null,
    val progress: Double = 0.0,
    @SerialName("paused_at")
    val pausedAt: String? = null,
    @SerialName("watched_at")
    val watchedAt: String? = null,
    val type: String? = null,
    val episode: IxrivoPlaybackEpisode? = null,
    val show: IxrivoMedia? = null,
    val anime: IxrivoMedia? = null,
    val movie: IxrivoMedia? = null
) {
    fun getMedia(): IxrivoMedia? = movie ?: anime ?: show

    /**
     * Uses the same order as getMedia, movie first and then anime; if neither is set, the result
     * is SHOWS even when show is null.
     */
    fun getMediaType(): MediaType2 {
        return when {
            movie != null -> MediaType2.MOVIES
            anime != null -> MediaType2.ANIME
            else -> MediaType2.SHOWS
        }
    }
}

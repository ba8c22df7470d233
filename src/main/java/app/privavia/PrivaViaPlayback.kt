package app.privavia

import kotlinx.serialization.Serializable

/**
 * A title PrivaVia keeps a play state for: a paused playback (progress in percent, 0-100), a
 * dropped title or a watched one. Episodes carry their season and number.
 */
@Serializable
data class PrivaViaPlayback(
    val id: Long,
    val type: MediaType2,
    val media: PrivaViaMedia,
    val progressPercent: Float,
    val pausedAt: String,
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null,
    val episodeTitle: String? = null,
    val episodeTmdbId: Long? = null,
    val episodeTvdbId: Long? = null,
    val runtimeMinutes: Int? = null,
)

/*
 * Serializable watched-history entry whose key joins the type, the media ids' key string, the
 * season and the episode.
 */
package app.privavia

import kotlinx.serialization.Serializable

@Serializable
data class PrivaViaWatchedRecord(
    val type: PrivaViaType,
    val media: PrivaViaMediaStub,
    val watchedAt: String,
    val season: Int? = null,
    val episode: Int? = null,
    val episodeTitle: String? = null,
    val episodeTmdbId: Long? = null,
    val episodeTvdbId: Long? = null,
) {
    fun key(): String {
        val mediaKey = media.ids.keyString()
        // An absent season or episode becomes -1, so a record with neither ends in ":-1:-1".
        val s = season ?: -1
        val e = episode ?: -1
        return "$type:$mediaKey:$s:$e"
    }

    /** The key the watched decoder drops repeats by: [key]. */
    fun dedupeKey(): String = key()
}

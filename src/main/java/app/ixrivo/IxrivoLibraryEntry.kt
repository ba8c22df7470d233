/*
 * Models one library entry decoded from snake_case JSON, where every property has a default so
 * that absent keys still decode. It works out whether the entry counts as a movie, picks its movie
 * or show media, and builds a type-prefixed external id from that media's provider ids.
 */
package app.ixrivo

import episodemap.getIxrivoIdFrom
import episodemap.getTrimmedValue
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class IxrivoLibraryEntry(
    val mediaType: MediaType = MediaType.SHOWS,
    val localPosterUrl: String? = null,
    @SerialName("added_to_watchlist_at")
    val addedToWatchlistAt: String? = null,
    @SerialName("last_watched_at")
    val lastWatchedAt: String? = null,
    @SerialName("user_rated_at")
    val userRatedAt: String? = null,
    @SerialName("user_rating")
    val userRating: Int? = null,
    val status: WatchStatus? = null,
    @SerialName("last_watched")
    val lastWatched: String? = null,
    @SerialName("next_to_watch")
    val nextToWatch: String? = null,
    @SerialName("watched_episodes_count")
    val watchedEpisodesCount: Int = 0,
    @SerialName("total_episodes_count")
    val totalEpisodesCount: Int = 0,
    @SerialName("not_aired_episodes_count")
    val notAiredEpisodesCount: Int = 0,
    val show: IxrivoMedia? = null,
    val movie: IxrivoMedia? = null,
    @SerialName("anime_type")
    val animeType: String? = null,
    val seasons: List<IxrivoSeason> = emptyList()
) {
    /**
     * Anime counts as a movie only when animeType is exactly "movie"; a null value or any other
     * string leaves it a show.
     */
    val isMovie: Boolean
        get() = mediaType == MediaType.MOVIES || (mediaType == MediaType.ANIME && animeType == "movie")

    /**
     * When both are set, movie is chosen over show.
     */
    val movieOrShow: IxrivoMedia?
        get() = movie ?: show

    // Prefers the Ixrivo id, then the first other provider id that is present.
    fun resolveExternalId(): String? {
        // Returns null when neither movie nor show is set, or when the chosen media has no ids.
        val item = movieOrShow ?: return null
        // Example: with no Ixrivo id, if getTrimmedValue gives nothing for imdb but "603" for
        // tmdb, then stable is "tmdb:603".
        val ids = item.ids ?: return null
        // Key order sets the fallback priority; with no Ixrivo id and none of these keys present,
        // the result is null.
        val stable = ids.getIxrivoIdFrom()?.let { "ixrivo:$it" } ?: listOf(
            "imdb", "tmdb", "tvdb", "mal", "anidb", "anilist", "kitsu"
        ).firstNotNullOfOrNull { key ->
            getTrimmedValue(key, ids)?.let { "$key:$it" }
        } ?: return null
        // E.g. Ixrivo id 42 gives "<wireValue>:ixrivo:42".
        return "${mediaType.wireValue}:$stable"
    }
}

package app.player

import com.sysalin.tv.domain.model.PrivaViaRatings

/**
 * A title the post-play screen offers after playback ends: its art (the display image, else the poster), its
 * overview and info line (genres, release, runtime), its two ratings (shown only with [showRatings]), its PrivaVia
 * ratings and, once fetched, its trailer's video and audio addresses; as a [Recommendation], its [id], addon [type]
 * and [addonUrl] open its detail screen.
 */
data class PostPlayRecommendation(
    val imageUrl: String? = null,
    val displayImageUrl: String? = null,
    val description: String? = null,
    val genres: List<String> = emptyList(),
    val releaseInfo: String? = null,
    val runtime: String? = null,
    val primaryRating: Float? = null,
    val secondaryRating: Float? = null,
    val showRatings: Boolean = false,
    val privaViaRatings: PrivaViaRatings? = null,
    val trailerVideoUrl: String? = null,
    val trailerAudioUrl: String? = null,
    val id: String = "",
    val type: String = "",
    val name: String = "",
    val addonUrl: String? = null,
) : Recommendation {
    override fun itemId(): String = id
    override fun itemType(): String = type
    override fun addonBaseUrl(): String? = addonUrl
    override fun backdropUrl(): String? = displayImageUrl

    /** A trailer can play once its video address is known. */
    fun hasTrailer(): Boolean = !trailerVideoUrl.isNullOrBlank()
}

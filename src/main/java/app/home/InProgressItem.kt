package app.home

import com.sysalin.tv.domain.model.PrivaViaRatings
import com.sysalin.tv.domain.model.WatchProgress

/**
 * Watch progress with episode details for display; optional fields default to null, and
 * shufflePlayback to false.
 */
internal data class InProgressItem(
    @JvmField val progress: WatchProgress,
    val episodeDescription: String?,
    val episodeThumbnail: String?,
    val episodeImdbRating: Float?,
    val genres: List<String>,
    val releaseInfo: String?,
    val contentLanguage: String? = null,
    val shufflePlayback: Boolean = false,
    val originalPoster: String? = null,
    val customLandscapePoster: String? = null,
    val privaViaRatings: PrivaViaRatings? = null
) : ContinueWatchingItem() {
    /** Reports focus from shufflePlayback alone, as [NextUpEntry] does. */
    override fun isFocused(): Boolean = shufflePlayback

    /** The custom poster and the landscape image under the names the Continue Watching card reads them by. */
    val customPosterUrl: String? get() = originalPoster
    val imageUrl: String? get() = customLandscapePoster

    /** The watch progress under the name the Continue Watching details action (ActionRunner) reads it by. */
    val meta: WatchProgress get() = progress
}

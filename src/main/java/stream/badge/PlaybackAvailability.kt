/*
 * Decides whether a video can be played, checking streams already attached to the given video or
 * cached meta before falling back to sources that could supply them.
 */
package stream.badge

import app.util2.supportsResource
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.ScraperInfo
import com.sysalin.tv.domain.model.Video

data class PlaybackAvailability(
    val addons: List<Addon> = emptyList(),
    val scrapers: List<ScraperInfo> = emptyList(),
    val isLoaded: Boolean = false,
    val cachedMeta: (type: String, id: String) -> Meta? = { _, _ -> null },
    val serverStreams: (type: String, videoId: String) -> Boolean = { _, _ -> false }
) {
    fun isAvailable(type: String, videoId: String, contentId: String, video: Video?): Boolean {
        if (video != null && video.id == videoId && video.streams.isNotEmpty()) return true
        if (cachedMeta(type, contentId)?.videos?.any { it.id == videoId && it.streams.isNotEmpty() } == true) {
            return true
        }
        // Any enabled addon serving the "stream" resource for this type and id, any enabled
        // scraper for the type, or the serverStreams callback counts; with the default empty lists
        // and callbacks the result is false.
        return addons.any { addon ->
            addon.enabled && addon.supportsResource("stream", type, videoId)
        } || scrapers.any { scraper -> scraper.enabled && scraper.supportsType(type) } ||
            serverStreams(type, videoId)
    }
}

package app.player

import com.sysalin.tv.domain.model.Subtitle

/**
 * Process-wide cache of the subtitle list resolved for a single URL. Lookups for any
 * other URL, or when no URL is set, return an empty list.
 */
object SubtitleCache {
    @Volatile private var currentUrl: String? = null
    @Volatile private var subtitles: List<Subtitle> = emptyList()

    /**
     * Only the exact URL last stored returns the list. While no URL is set, every lookup returns
     * empty.
     */
    fun getSubtitles(url: String): List<Subtitle> {
        val current = currentUrl ?: return emptyList()
        return if (current == url) subtitles else emptyList()
    }

    fun setSubtitles(url: String?, subtitles: List<Subtitle>) {
        // A null or blank URL clears the cache, and the passed list is discarded.
        val normalized = url?.takeIf { it.isNotBlank() }
        currentUrl = normalized
        this.subtitles = if (normalized != null) subtitles else emptyList()
    }
}

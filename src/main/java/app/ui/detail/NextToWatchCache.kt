/*
 * Keeps NextToWatch results in a concurrent map keyed per profile, progress source, content id and
 * content type. Each get and put builds its key through createKey, so both see the same normalised
 * form.
 */
package app.ui.detail

import com.sysalin.tv.domain.model.NextToWatch
import java.util.concurrent.ConcurrentHashMap

class NextToWatchCache {
    /**
     * ConcurrentHashMap lets gets and puts come from several threads without outside locking.
     */
    val cache = ConcurrentHashMap<CacheKey, NextToWatch>()

    // Normalises the parts so lookups ignore case and surrounding whitespace.
    private fun createKey(
        profileId: Int,
        progressSource: String,
        contentId: String,
        contentType: String
    ): CacheKey {
        // For example, " local " becomes "LOCAL" and " AB1 " becomes "ab1". Kotlin's uppercase and
        // lowercase use the root locale, so keys do not depend on the device language.
        return CacheKey(
            profileId = profileId,
            progressSource = progressSource.trim().uppercase(),
            contentId = contentId.trim().lowercase(),
            contentType = contentType.trim().lowercase()
        )
    }

    fun getNextToWatch(
        profileId: Int,
        progressSource: String,
        contentId: String,
        contentType: String
    ): NextToWatch? {
        val key = createKey(profileId, progressSource, contentId, contentType)
        // Returns null when no entry exists for the normalised key.
        return cache[key]
    }

    fun putNextToWatch(
        profileId: Int,
        progressSource: String,
        contentId: String,
        contentType: String,
        nextToWatch: NextToWatch
    ) {
        val key = createKey(profileId, progressSource, contentId, contentType)
        // A second put with a key that normalises the same way replaces the earlier value.
        cache[key] = nextToWatch
    }
}

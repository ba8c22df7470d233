package app.sync

import com.sysalin.tv.data.remote.api.ParentalGuideApi
import java.util.concurrent.ConcurrentHashMap
import repository.ParentalGuide

/**
 * Loads a title's parental guide from the IMDb API by its IMDb id ("tt..."), once per id. Other
 * ids, a failed request and a title without guide give null.
 */
class ParentalGuideRepository(private val api: ParentalGuideApi) {
    private val cache = ConcurrentHashMap<String, ParentalGuide>()

    suspend fun getParentalGuide(contentId: String): ParentalGuide? {
        // Series episodes come as "tt123:1:2"; the guide is the series'.
        val imdbId = contentId.substringBefore(':')
        if (!imdbId.startsWith("tt")) return null
        cache[imdbId]?.let { return it }
        val response = runCatching { api.getParentsGuide(imdbId) }.getOrNull() ?: return null
        val categories = response.body()?.parentsGuide?.takeIf { response.isSuccessful && it.isNotEmpty() } ?: return null
        return ParentalGuide(categories).also { cache[imdbId] = it }
    }
}

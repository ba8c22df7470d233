package app.sync

import com.sysalin.tv.data.remote.api.PrivaViaApi
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.PrivaViaRatings
import com.sysalin.tv.domain.model.PrivaViaSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import java.io.IOException

/**
 * Ratings from the PrivaVia ratings API, asked with the user's API key: off (no request, no
 * ratings) until the user turns it on and sets a key.
 */
class PrivaViaRepository(
    val api: PrivaViaApi,
    private val settings: Flow<PrivaViaSettings>,
) {
    fun isEnabled(settings: PrivaViaSettings?): Boolean = settings != null && settings.enabled && settings.apiKey.isNotBlank()

    /**
     * The scores of [meta] (looked up by its IMDb id, else its TMDB id); null when PrivaVia is off,
     * the title has neither id, the call fails or no source scores it.
     */
    suspend fun fetchRatings(meta: Meta, contentId: String, contentType: String): PrivaViaRatingsResult? {
        val current = settings.first()
        if (!isEnabled(current)) return null
        val imdb = (meta.imdbId ?: meta.id.takeIf { it.startsWith("tt") } ?: contentId.takeIf { it.startsWith("tt") })?.substringBefore(':')
        val tmdb = (meta.id.takeIf { it.startsWith("tmdb:") } ?: contentId.takeIf { it.startsWith("tmdb:") })?.substringAfter(':')
        val (provider, id) = when {
            imdb != null -> "imdb" to imdb
            tmdb != null -> "tmdb" to tmdb
            else -> return null
        }
        val mediaType = if (contentType.equals("movie", ignoreCase = true)) "movie" else "show"
        val response = try {
            api.getMedia(provider, mediaType, id, current.apiKey)
        } catch (e: IOException) {
            return null
        }
        if (!response.isSuccessful) return null
        val scores = response.body()?.ratings.orEmpty()
            .mapNotNull { rating -> rating.value?.let { value -> rating.source?.lowercase()?.let { it to value } } }
            .toMap()
        val ratings = PrivaViaRatings(imdb = scores["imdb"], scores = scores - "imdb")
        return if (ratings.isEmpty()) null else PrivaViaRatingsResult(contentId, ratings)
    }
}

package app.metadata

import android.util.Log
import com.sysalin.tv.data.remote.api.TmdbApi
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * TMDB id lookups with caches both ways: "imdbId:type" to TMDB id (lookupTmdbId) and
 * "tmdbId:type" to IMDb id (getImdbId).
 */
class TmdbService(val api: TmdbApi) {
    val idCache = ConcurrentHashMap<String, Int>()
    val imdbCache = ConcurrentHashMap<String, String>()
    val pending = ConcurrentHashMap<String, CompletableDeferred<Int?>>()
    val cacheMutex = Mutex()

    /** The IMDb id of a TMDB movie or show, or null when TMDB has none or the call fails. */
    suspend fun getImdbId(tmdbId: Int, mediaType: String): String? {
        val type = normalizeMediaType(mediaType)
        val key = "$tmdbId:$type"
        imdbCache[key]?.let { return it }
        return try {
            val response = api.getExternalIds(if (type == "movie") "movie" else "tv", tmdbId, "YOUR_TMDB_API_KEY")
            if (!response.isSuccessful) {
                Log.e("TmdbService", "TMDB API error: ${response.code()} - ${response.message()}")
                return null
            }
            val imdbId = response.body()?.imdbId?.takeIf { it.isNotBlank() } ?: return null
            cacheMutex.withLock {
                imdbCache[key] = imdbId
                idCache["$imdbId:$type"] = tmdbId
            }
            imdbId
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("TmdbService", "Error looking up IMDB ID for $tmdbId: ${e.message}", e)
            null
        }
    }

    /**
     * The TMDB id (as text) of content [id] of [type]: its own ("tmdb:123"), or the one TMDB finds
     * for its IMDb id ([imdbId], or [id] when it is one; lookupTmdbId); null without either.
     */
    /** [findId] under the name and parameter names home, collections, the player and plugins call it by. */
    suspend fun resolveTmdbId(contentId: String, contentType: String, imdbId: String?): String? = findId(contentId, contentType, imdbId)

    suspend fun findId(id: String, type: String, imdbId: String?): String? {
        if (id.startsWith("tmdb:")) return id.removePrefix("tmdb:").substringBefore(':').takeIf { it.isNotBlank() }
        val imdb = imdbId?.takeIf { it.startsWith("tt") } ?: id.substringBefore(':').takeIf { it.startsWith("tt") } ?: return null
        return lookupTmdbId(imdb, type)?.toString()
    }

    companion object {
        /** "series", "show" and "tv" (any case) are "tv"; other types are lower-cased. */
        fun normalizeMediaType(type: String): String = when (val t = type.trim().lowercase()) {
            "series", "show", "tv" -> "tv"
            else -> t
        }
    }
}

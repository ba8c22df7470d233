/*
 * Resolves an IMDB id to a TMDB id for a media type by checking idCache, then joining any
 * in-flight request in pending for the same key, else calling the find endpoint. A found id is
 * cached both ways under cacheMutex, and each outcome completes the shared deferred so waiting
 * callers get the same answer.
 */
package app.metadata

import android.util.Log
import com.sysalin.tv.data.remote.api.TmdbFindResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.withLock

suspend fun TmdbService.lookupTmdbId(imdbId: String, type: String): Int? {
    if (!imdbId.startsWith("tt")) {
        Log.w("TmdbService", "Invalid IMDB ID format: $imdbId")
        return null
    }

    val normalizedType = TmdbService.normalizeMediaType(type)
    // The type is part of the key, so the same IMDB id is cached separately per normalized type.
    val key = "$imdbId:$normalizedType"

    idCache[key]?.let { cachedTmdbId ->
        Log.d("TmdbService", "Cache hit: IMDB $imdbId ($normalizedType) -> TMDB $cachedTmdbId")
        return cachedTmdbId
    }

    // Concurrent lookups for the same key share one in-flight request.
    val newRequest = CompletableDeferred<Int?>()
    // putIfAbsent returns the deferred already stored, or null when ours was inserted, so only the
    // first caller for a key runs the request.
    val existingRequest = pending.putIfAbsent(key, newRequest)
    if (existingRequest != null) {
        return existingRequest.await()
    }

    return try {
        Log.d("TmdbService", "Looking up TMDB ID for IMDB: $imdbId (type: $type)")

        val response = api.findByExternalId(imdbId, "YOUR_TMDB_API_KEY", "imdb_id")

        if (!response.isSuccessful) {
            Log.e("TmdbService", "TMDB API error: ${response.code()} - ${response.message()}")
            newRequest.complete(null)
            return null
        }

        val findResponse = response.body() ?: run {
            newRequest.complete(null)
            return null
        }

        // Unknown types try movie results first, then TV results.
        val result: TmdbFindResult? = when (normalizedType) {
            "movie" -> findResponse.movieResults?.firstOrNull()
            "series", "tv" -> findResponse.tvResults?.firstOrNull()
            else -> findResponse.movieResults?.firstOrNull() ?: findResponse.tvResults?.firstOrNull()
        }

        result?.let {
            Log.d("TmdbService", "Found TMDB ID: ${it.id} for IMDB: $imdbId")

            cacheMutex.withLock {
                idCache[key] = it.id
                // Reverse mapping keyed like "550:movie" for TMDB-to-IMDB lookups.
                imdbCache["${it.id}:$normalizedType"] = imdbId
            }

            newRequest.complete(it.id)
            return it.id
        }

        Log.w("TmdbService", "No TMDB result found for IMDB: $imdbId")
        newRequest.complete(null)
        null
    } catch (e: CancellationException) {
        newRequest.cancel(e)
        throw e
    } catch (e: Exception) {
        Log.e("TmdbService", "Error looking up TMDB ID for $imdbId: ${e.message}", e)
        newRequest.complete(null)
        null
    } finally {
        // The two-argument remove clears the entry only while it still maps to this request's
        // deferred.
        pending.remove(key, newRequest)
    }
}

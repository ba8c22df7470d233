package app.sync

import app.metadata.TmdbMetadataService
import com.sysalin.tv.data.remote.api.TmdbPersonCreditsResponse
import com.sysalin.tv.data.remote.api.TmdbPersonResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Fetches a person and their credits in [language] at once; either is null when its request
 * fails. A failed person request still lets the credits arrive.
 */
class PersonLoadTask(
    private val tmdbId: Int,
    private val language: String,
    private val service: TmdbMetadataService,
) {
    suspend fun invoke(scope: CoroutineScope): Pair<TmdbPersonResponse?, TmdbPersonCreditsResponse?> {
        val person = scope.async {
            runCatching { service.api.getPerson(tmdbId, TmdbMetadataService.TMDB_API_KEY, language).body() }.getOrNull()
        }
        val credits = scope.async {
            runCatching { service.api.getPersonCombinedCredits(tmdbId, TmdbMetadataService.TMDB_API_KEY, language).body() }.getOrNull()
        }
        return Pair(person.await(), credits.await())
    }
}

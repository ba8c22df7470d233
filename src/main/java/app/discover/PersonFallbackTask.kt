package app.discover

import app.metadata.TmdbMetadataService
import com.sysalin.tv.data.remote.api.TmdbPersonCreditsResponse
import com.sysalin.tv.data.remote.api.TmdbPersonResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * The English person ([needsDetail]) and credits ([needsCredits]) that fill what the asked
 * language left out; each is null when not needed or when its request fails.
 */
class PersonFallbackTask(
    private val needsDetail: Boolean,
    private val service: TmdbMetadataService,
    private val tmdbId: Int,
    private val needsCredits: Boolean,
) {
    suspend fun invoke(scope: CoroutineScope): Pair<TmdbPersonResponse?, TmdbPersonCreditsResponse?> {
        val person = scope.async {
            if (!needsDetail) null
            else runCatching { service.api.getPerson(tmdbId, TmdbMetadataService.TMDB_API_KEY, "en").body() }.getOrNull()
        }
        val credits = scope.async {
            if (!needsCredits) null
            else runCatching { service.api.getPersonCombinedCredits(tmdbId, TmdbMetadataService.TMDB_API_KEY, "en").body() }.getOrNull()
        }
        return Pair(person.await(), credits.await())
    }
}

/*
 * Finds titles related to a given title through the Ixrivo API. An id from the title's metadata is
 * resolved to an Ixrivo type and numeric id, and the detail for that pair is fetched and cached.
 * Its similar and recommended entries then become previews. getRelated drives this path:
 * resolveExternalIds picks a provider id through parseIdPair, and fetchDetail is the only network
 * call. The detail cache is a concurrent map shared by every call on the instance.
 */
package app.ixrivo

import android.util.Log
import app.privavia.HttpMethod2
import app.sync.StreamIdResolver
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.MetaPreview
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

class IxrivoRelatedService(
    val apiClient: ApiClientContext,
    val ixrivoIdResolver: StreamIdResolver
) {
    /** [ixrivoIdResolver] as SourceFetchLambda names it. */
    val idResolver: StreamIdResolver get() = ixrivoIdResolver
    /**
     * Keyed by type and id, e.g. "show/42"; only getRelated fills it, and only after a successful
     * fetch, so a failed fetch is tried again on the next call.
     */
    val detailCache = ConcurrentHashMap<String, IxrivoDetailDto>()
    /**
     * Lenient parsing: unknown keys are ignored, invalid values are coerced to defaults, and nulls
     * are omitted when encoding.
     */
    val json: Json =
        Json { ignoreUnknownKeys = true; coerceInputValues = true; explicitNulls = false }

    suspend fun fetchDetail(type: String, id: Long): IxrivoDetailDto? {
        try {
            val response = apiClient.execute(IxrivoApiRequest(HttpMethod2.GET, "/$type/$id", retryPolicy = IxrivoRetryPolicy.TRANSIENT_FAILURES, requiresAuthentication = false), null)
            // Any status outside 2xx yields null, as does a body that is JSON null; a malformed
            // body throws and is caught below.
            return if (response.status in 200..299) json.decodeFromString(IxrivoDetailDto.serializer().nullable, response.body) else null
        } catch (e: Exception) {
            // Coroutine cancellation is rethrown so it is not logged and swallowed as an ordinary
            // fetch failure.
            if (e is CancellationException) throw e
            Log.w("IxrivoRelatedService", "Failed to fetch Ixrivo detail $type/$id: ${e.message}")
            return null
        }
    }

    suspend fun resolveExternalIds(meta: Meta, fallbackId: String): IxrivoResolvedTarget? {
        // Prefer the meta id, then the IMDb id, then the fallback id
        val pair = parseIdPair(meta.id) ?: meta.imdbId?.takeIf { it.isNotBlank() }?.let { "imdb" to it } ?: parseIdPair(fallbackId) ?: return null
        // A blank rawType is passed to the resolver as null.
        val resolved = ixrivoIdResolver.resolve(pair.first, pair.second, meta.rawType.takeIf { it.isNotBlank() })
        return resolved?.let { IxrivoResolvedTarget(it.type, it.ixrivoId) }
    }

    suspend fun resolveExternalIdsAsync(meta: Meta, fallbackId: String): IxrivoResolvedTarget? {
        // Moves the resolution onto the IO dispatcher; getRelated uses this form.
        return withContext(Dispatchers.IO) { resolveExternalIds(meta, fallbackId) }
    }

    /**
     * Titles like [meta], under the name the detail page's loadMetaDetails calls (the player's loadMoreLikeThis too):
     * the title's Ixrivo detail, found through its resolved ids and kept in [detailCache], gives its similar titles,
     * then its users' recommendations, each once, as previews of the title's kind. Empty when the title can't be
     * resolved or its detail fetched.
     */
    suspend fun getRelated(meta: Meta, fallbackId: String?): List<MetaPreview> {
        // A null fallbackId becomes an empty string, which parseIdPair rejects, so only the
        // title's own ids are tried.
        val target = resolveExternalIdsAsync(meta, fallbackId.orEmpty()) ?: return emptyList()
        val key = "${target.type}/${target.ixrivoId}"
        val detail = detailCache[key] ?: fetchDetail(target.type, target.ixrivoId)?.also { detailCache[key] = it } ?: return emptyList()
        // Any resolved type other than "show" is treated as a movie.
        val type = if (target.type == "show") ContentType.SERIES else ContentType.MOVIE
        return (detail.similar.orEmpty() + detail.usersRecommendations.orEmpty()).mapNotNull { item ->
            val name = item.title?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            // An entry needs a non-blank title and an IMDb or TMDB id, and the IMDb id wins. For
            // example, ids {imdb: "tt1", tmdb: 5} give the id "tt1", while {tmdb: 5} alone gives
            // "tmdb:5".
            val imdb = item.ids?.get("imdb")?.jsonPrimitive?.contentOrNull?.takeIf { it.isNotBlank() }
            val tmdb = item.ids?.get("tmdb")?.jsonPrimitive?.contentOrNull?.let { "tmdb:$it" }
            // distinctBy keeps the first occurrence, so a title listed as similar shadows the same
            // title among the recommendations.
            MetaPreview(id = imdb ?: tmdb ?: return@mapNotNull null, type = type, name = name, poster = null,
                releaseInfo = item.year?.toString(), imdbId = imdb, tmdbId = tmdb)
        }.distinctBy { it.id }
    }

    fun parseIdPair(s: String?): Pair<String, String>? {
        val trimmed = s?.trim()?.takeIf { it.isNotBlank() } ?: return null
        // An IMDb-style id keeps only the part before its first colon, e.g. "tt123:1:2" becomes
        // imdb to "tt123".
        return if (trimmed.startsWith("tt")) "imdb" to trimmed.substringBefore(':')
        else {
            // "provider:value" ids are accepted only for known providers
            val i = trimmed.indexOf(':')
            // A missing or leading colon gives null. Otherwise the provider is lowercased, so
            // "TMDB:55" becomes tmdb to "55" if tmdb is in PROVIDER_IDS.
            if (i <= 0) null
            else {
                val provider = trimmed.substring(0, i).lowercase(Locale.ROOT)
                val value = trimmed.substring(i + 1).takeIf { it.isNotBlank() }
                if (value != null && provider in KnownProviders.PROVIDER_IDS) provider to value else null
            }
        }
    }
}

package app.sync

import app.ixrivo.ApiClientContext
import app.ixrivo.IxrivoRetryPolicy
import app.ixrivo.IxrivoApiRequest
import app.ixrivo.ResolvedTarget
import app.ixrivo.execute
import app.privavia.HttpMethod2
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

/**
 * Finds a title's Ixrivo id from another site's id ("imdb", "tmdb", ...): an "ixrivo" id is its
 * own answer; any other is looked up on Ixrivo's id search, whose hits read
 * `[{"type": "movie", "movie": {"ids": {"ixrivo": 1}}}]`.
 */
class StreamIdResolver(
    private val apiClient: ApiClientContext,
) {
    private val json = Json { ignoreUnknownKeys = true }

    /** The first hit of [type] (addon "series" asks for "show"), or of any type without one. */
    suspend fun resolve(provider: String, id: String, type: String?): ResolvedTarget? {
        val wanted = when (type?.lowercase()) {
            null -> null
            "series", "tv", "show" -> "show"
            else -> "movie"
        }
        if (provider == "ixrivo") return id.toLongOrNull()?.let { ResolvedTarget(wanted ?: "movie", it) }
        val query = if (wanted != null) mapOf("type" to wanted) else emptyMap()
        val response = apiClient.execute(
            IxrivoApiRequest(HttpMethod2.GET, "/search/$provider/$id", query, retryPolicy = IxrivoRetryPolicy.TRANSIENT_FAILURES, requiresAuthentication = false),
            null,
        )
        if (response.status !in 200..299) return null
        val hits = json.parseToJsonElement(response.body) as? JsonArray ?: return null
        for (hit in hits) {
            val hitType = hit.jsonObject["type"]?.jsonPrimitive?.content ?: continue
            if (wanted != null && hitType != wanted) continue
            val ixrivoId = hit.jsonObject[hitType]?.jsonObject?.get("ids")?.jsonObject?.get("ixrivo")?.jsonPrimitive?.longOrNull ?: continue
            return ResolvedTarget(hitType, ixrivoId)
        }
        return null
    }
}

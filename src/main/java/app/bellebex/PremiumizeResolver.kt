/*
 * Turns a torrent stream into a Premiumize direct-download link: it reads the stored key, posts
 * the magnet to transfer/directdl, and picks one file from the returned content list. The exits
 * are checked in this order: no clientResolve, no key, no magnet, no success answer, then no
 * fitting file.
 */
package app.bellebex

import com.sysalin.tv.data.local.BellebexRepository
import com.sysalin.tv.domain.model.Stream
import kotlinx.coroutines.flow.first
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/** Resolves a torrent stream through Premiumize's direct download of a cached magnet. */
class PremiumizeResolver(
    private val dataStore: BellebexRepository,
    private val http: OkHttpClient,
    private val baseUrl: String = "https://www.premiumize.me/api/",
) {
    suspend fun resolve(stream: Stream, season: Int?, episode: Int?): ResolveOutcome {
        val resolve = stream.clientResolve ?: return ResolveOutcome.Unhandled
        val apiKey = dataStore.settings.first().apiKeyFor(AddonRegistry.premiumize.id).trim()
        if (apiKey.isBlank()) return ResolveOutcome.NoCredential
        val magnet = stream.torrentMagnetUri ?: return ResolveOutcome.Unplayable
        val answer = http.fetchJson(
            Request.Builder().url(baseUrl + "transfer/directdl").header("Authorization", "Bearer $apiKey")
                .post(FormBody.Builder().add("src", magnet).build()).build(),
        )
        // An uncached magnet answers with status "error".
        if (answer == null || answer.optString("status") != "success") return ResolveOutcome.NotCached
        // A missing content array becomes an empty list, not a null.
        val content = answer.optJSONArray("content")?.let { a -> (0 until a.length()).map { a.getJSONObject(it) } }.orEmpty()
        // The lambdas tell the file choice how to read each JSON entry's path and size, and accept
        // only video paths that carry some link.
        val file = selectPlayableFile(
            content, resolve, season, episode,
            path = { it.optString("path") },
            isPlayable = { it.optString("path").isVideoFile() && (it.optString("stream_link").isNotBlank() || it.optString("link").isNotBlank()) },
            size = { it.optLong("size") },
        ) ?: return ResolveOutcome.Unplayable
        // The plain link comes first and stream_link is the fallback. The isPlayable check above
        // ensures at least one of them is non-blank.
        val url = file.optString("link").ifBlank { file.optString("stream_link") }
        return ResolvedStreamLink(url, file.optString("path").substringAfterLast('/').ifBlank { null }, file.optLong("size").takeIf { it > 0 })
    }
}

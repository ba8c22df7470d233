/*
 * Builds a subtitle request URL for one addon from the content type, an id and optional video
 * details, then fetches and maps the response into Subtitle objects. fetchSubtitlesFromAddon only
 * derives an episode id and delegates to fetchSubtitles, which chooses the id, assembles the path
 * and keeps any query string from the addon base URL at the very end. Every failure path,
 * including loading, error results and thrown exceptions, yields an empty list, so callers never
 * need to handle a failure separately.
 */
package app.sync

import android.content.Context
import android.util.Log
import app.data.sync.AddonRepository
import app.fetch.CatalogLoading
import app.fetch.CatalogSuccess
import app.fetch.ErrorResult
import app.network.safeApiCall
import com.sysalin.tv.data.remote.api.AddonApi
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.Subtitle
import java.net.URLEncoder
import java.util.Locale

class SubtitleRepository(
    private val context: Context,
    private val addonApi: AddonApi,
    private val addonRepository: AddonRepository
) {
    suspend fun fetchSubtitles(
        addon: Addon,
        type: String,
        defaultId: String,
        originalId: String?,
        videoHash: String?,
        videoSize: Long?,
        filename: String?
    ): List<Subtitle> {
        val normalizedType = type.normalizeType()

        // For "series", any non-empty originalId wins, even one made only of spaces; other types
        // need a non-blank originalId. Otherwise the code falls back to defaultId, so originalId
        // null gives defaultId.
        val resolvedOriginalId = when {
            normalizedType == "series" && !originalId.isNullOrEmpty() -> originalId
            !originalId.isNullOrBlank() -> originalId
            else -> defaultId
        }

        val encodedType = encodeUrlComponent(normalizedType)
        val encodedId = encodeUrlComponent(resolvedOriginalId)

        val base = addon.baseUrl.trimEnd(*charArrayOf())
        // Splits off a query string so it can be re-appended after ".json": base "host/abc?k=v"
        // gives manifestPath "host/abc" and baseQuery "?k=v".
        val queryIndex = base.indexOf('?')
        val manifestPath = if (queryIndex >= 0) base.substring(0, queryIndex).trimEnd(*charArrayOf()) else base
        val baseQuery = if (queryIndex >= 0) base.substring(queryIndex) else ""

        val extraArgs = mutableListOf<String>()
        // Only filename is percent-encoded; videoHash and videoSize go into the path as they are.
        if (videoHash != null) extraArgs.add("videoHash=$videoHash")
        if (videoSize != null) extraArgs.add("videoSize=$videoSize")
        if (filename != null) extraArgs.add("filename=${encodeUrlComponent(filename)}")
        val extraPath = if (extraArgs.isNotEmpty()) extraArgs.joinToString("&") else ""

        // With extras the extras become a final path segment, for example
        // "host/abc/subtitles/movie/tt1/videoHash=h&videoSize=10.json?k=v"; without them the id
        // itself carries ".json".
        val url = if (extraPath.isNotEmpty()) {
            "$manifestPath/subtitles/$encodedType/$encodedId/$extraPath.json$baseQuery"
        } else {
            "$manifestPath/subtitles/$encodedType/$encodedId.json$baseQuery"
        }

        Log.d("SubtitleRepository", "Fetching subtitles from ${addon.name}: $url")

        return try {
            when (val result = context.safeApiCall { addonApi.getSubtitles(url) }) {
                is CatalogLoading -> emptyList()
                is CatalogSuccess -> {
                    // Entries without a non-blank url are dropped; a null subtitles list gives an
                    // empty result.
                    val subtitles = result.data.subtitles?.mapNotNull { dto ->
                        val subtitleUrl = dto.url?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                        // Prefers lang, then language; if both are missing or blank, lang is left
                        // empty.
                        val lang = dto.lang?.takeIf { it.isNotBlank() }
                            ?: dto.language?.takeIf { it.isNotBlank() }
                            ?: ""
                        // Without a usable id, one is derived from the language and the url hash,
                        // so equal urls with equal languages get the same id.
                        val idValue = dto.id?.takeIf { it.isNotBlank() }
                            ?: "$lang-${subtitleUrl.hashCode()}"
                        Subtitle(
                            id = idValue,
                            url = subtitleUrl,
                            lang = lang,
                            addonName = addon.displayName,
                            addonLogo = addon.logo,
                            headers = dto.headers
                        )
                    } ?: emptyList()
                    Log.d("SubtitleRepository", "Got ${subtitles.size} subtitles from ${addon.name}")
                    subtitles
                }
                is ErrorResult -> {
                    Log.e(
                        "SubtitleRepository",
                        "Failed to fetch subtitles from ${addon.name}: code=${result.code} message=${result.message}"
                    )
                    emptyList()
                }
            }
        } catch (e: Exception) {
            Log.e("SubtitleRepository", "Exception fetching subtitles from ${addon.name}", e)
            emptyList()
        }
    }

    /**
     * The subtitles [addon] serves for [videoId], or for its episode where [season] and [episode]
     * are given (the id "videoId:season:episode").
     */
    suspend fun fetchSubtitlesFromAddon(
        addon: Addon,
        type: String,
        videoId: String,
        season: String?,
        episode: String?,
        videoSize: Long?,
        videoHash: String?
    ): List<Subtitle> {
        // An episode id is built only when both season and episode are present; the plain videoId
        // remains the fallback and no filename is sent.
        val episodeId = if (season != null && episode != null) "$videoId:$season:$episode" else null
        return fetchSubtitles(addon, type, videoId, episodeId, videoHash, videoSize, null)
    }

    private fun String.normalizeType(): String {
        return if (equals("", ignoreCase = true)) "series" else lowercase(Locale.ROOT)
    }

    private fun encodeUrlComponent(value: String): String {
        // URLEncoder produces form encoding with "+" for spaces; a literal "+" is already "%2B",
        // so replacing "+" only turns spaces into "%20" for use in a path.
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20")
    }
}

/*
 * Resolves a torrent stream through TorBox, and also holds fetchJson, the request helper the other
 * resolvers and LocalBellebexService use. createtorrent adds the magnet only if TorBox already has
 * it cached. mylist then gives the torrent's files, and requestdl turns the chosen file's id into
 * a link. baseUrl is read on every request, so a new value applies from the next call.
 */
package app.bellebex

import com.sysalin.tv.data.local.BellebexRepository
import com.sysalin.tv.domain.model.Stream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Resolves a torrent stream through TorBox: adds the magnet to the account, takes the file the
 * stream names from the torrent once TorBox holds it, and asks for that file's download link.
 */
class TorboxResolver(
    private val dataStore: BellebexRepository,
    private val http: OkHttpClient,
    private val baseUrl: () -> String = { "https://api.torbox.app/v1/api/" },
) {
    suspend fun resolve(stream: Stream, season: Int?, episode: Int?): ResolveOutcome {
        val resolve = stream.clientResolve ?: return ResolveOutcome.Unhandled
        val apiKey = dataStore.settings.first().apiKeyFor(AddonRegistry.torboxProvider.id).trim()
        if (apiKey.isBlank()) return ResolveOutcome.NoCredential
        val magnet = stream.torrentMagnetUri ?: return ResolveOutcome.Unplayable
        val auth = "Bearer $apiKey"
        val created = http.fetchJson(
            Request.Builder().url(baseUrl() + "torrents/createtorrent").header("Authorization", auth)
                .post(FormBody.Builder().add("magnet", magnet).add("add_only_if_cached", "true").build()).build(),
        )
        // A false success flag or a missing data.torrent_id ends in NotCached. The id is kept as
        // text, whatever JSON type it came as.
        val torrentId = created?.takeIf { it.optBoolean("success") }?.optJSONObject("data")?.opt("torrent_id")?.toString()
            ?: return ResolveOutcome.NotCached
        val info = http.fetchJson(
            Request.Builder().url("${baseUrl()}torrents/mylist".toHttpUrl().newBuilder().addQueryParameter("id", torrentId).build())
                .header("Authorization", auth).build(),
        )?.optJSONObject("data") ?: return ResolveOutcome.NotCached
        // download_present decides, and download_finished is used only when download_present is
        // absent. When both are missing, the torrent counts as not downloaded.
        if (!info.optBoolean("download_present", info.optBoolean("download_finished"))) return ResolveOutcome.NotCached
        val files = info.optJSONArray("files")?.let { a -> (0 until a.length()).map { a.getJSONObject(it) } }.orEmpty()
        val file = selectPlayableFile(
            files, resolve, season, episode,
            path = { it.optString("name") },
            isPlayable = { it.optString("name").isVideoFile() },
            size = { it.optLong("size") },
        ) ?: return ResolveOutcome.Unplayable
        // The key is sent both as the token query parameter and in the Authorization header. The
        // link is the answer's data field read as text.
        val link = http.fetchJson(
            Request.Builder().url(
                "${baseUrl()}torrents/requestdl".toHttpUrl().newBuilder().addQueryParameter("token", apiKey)
                    .addQueryParameter("torrent_id", torrentId).addQueryParameter("file_id", file.opt("id").toString()).build(),
            ).header("Authorization", auth).build(),
        )?.optString("data")?.takeIf { it.isNotBlank() } ?: return ResolveOutcome.Unplayable
        // When short_name is blank, the name falls back to the last path segment of name. A size
        // of zero or less becomes null.
        return ResolvedStreamLink(link, file.optString("short_name").ifBlank { file.optString("name").substringAfterLast('/') }, file.optLong("size").takeIf { it > 0 })
    }
}

/** The JSON body of a successful answer to [request]; null on any HTTP or network failure. */
internal suspend fun OkHttpClient.fetchJson(request: Request): JSONObject? = withContext(Dispatchers.IO) {
    // runCatching turns network errors, and bodies that are not a JSON object, into null, the same
    // as a non-2xx answer. use closes the response in every case.
    runCatching {
        newCall(request).execute().use { response ->
            if (response.isSuccessful) response.body?.string()?.let(::JSONObject) else null
        }
    }.getOrNull()
}

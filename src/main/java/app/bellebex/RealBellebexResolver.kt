/*
 * Resolves a torrent stream through Real-Debrid in a fixed order. addMagnet gives a torrent id,
 * info lists its files, and selectFiles chooses one file by its id. A second info read must then
 * show status downloaded before the first link is unrestricted into a download URL. The key check
 * comes before the magnet check, so a stream without a key reports NoCredential even when it also
 * has no magnet.
 */
package app.bellebex

import com.sysalin.tv.data.local.BellebexRepository
import com.sysalin.tv.domain.model.Stream
import kotlinx.coroutines.flow.first
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Resolves a torrent stream through Real-Debrid: adds the magnet, selects the file the stream
 * names, and unrestricts that file's link once Real-Debrid has the torrent downloaded.
 */
class RealBellebexResolver(
    private val dataStore: BellebexRepository,
    private val http: OkHttpClient,
    private val baseUrl: String = "https://api.real-debrid.com/rest/1.0/",
) {
    suspend fun resolve(stream: Stream, season: Int?, episode: Int?): ResolveOutcome {
        val resolve = stream.clientResolve ?: return ResolveOutcome.Unhandled
        val apiKey = dataStore.settings.first().apiKeyFor(AddonRegistry.realDebrid.id).trim()
        if (apiKey.isBlank()) return ResolveOutcome.NoCredential
        val magnet = stream.torrentMagnetUri ?: return ResolveOutcome.Unplayable
        val auth = "Bearer $apiKey"
        // Both helpers close over auth, so every request carries the same bearer header.
        fun post(path: String, vararg fields: Pair<String, String>) = Request.Builder().url(baseUrl + path).header("Authorization", auth)
            .post(FormBody.Builder().apply { fields.forEach { (k, v) -> add(k, v) } }.build()).build()
        fun get(path: String) = Request.Builder().url(baseUrl + path).header("Authorization", auth).build()

        // A failed add, or an answer with a blank or missing id, is treated as not cached.
        val id = http.fetchJson(post("torrents/addMagnet", "magnet" to magnet))?.optString("id")?.takeIf { it.isNotBlank() }
            ?: return ResolveOutcome.NotCached
        val files = http.fetchJson(get("torrents/info/$id"))?.optJSONArray("files")
            ?.let { a -> (0 until a.length()).map { a.getJSONObject(it) } }.orEmpty()
        val file = selectPlayableFile(
            files, resolve, season, episode,
            path = { it.optString("path") },
            isPlayable = { it.optString("path").isVideoFile() },
            size = { it.optLong("bytes") },
        ) ?: return ResolveOutcome.Unplayable
        // selectFiles answers 204 with no body, so its result is read from the info that follows.
        http.fetchJson(post("torrents/selectFiles/$id", "files" to file.opt("id").toString()))
        val info = http.fetchJson(get("torrents/info/$id")) ?: return ResolveOutcome.NotCached
        // Any status other than downloaded, or an empty or missing links array, ends in NotCached,
        // even after a file has been selected.
        val link = info.optJSONArray("links")?.optString(0)?.takeIf { info.optString("status") == "downloaded" && it.isNotBlank() }
            ?: return ResolveOutcome.NotCached
        // A failed unrestrict gives Unplayable, not NotCached, because the torrent is already
        // known to be downloaded.
        val direct: JSONObject = http.fetchJson(post("unrestrict/link", "link" to link)) ?: return ResolveOutcome.Unplayable
        val url = direct.optString("download").takeIf { it.isNotBlank() } ?: return ResolveOutcome.Unplayable
        return ResolvedStreamLink(url, direct.optString("filename").ifBlank { null }, direct.optLong("filesize").takeIf { it > 0 })
    }
}

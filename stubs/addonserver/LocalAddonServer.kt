// Stand-in for an addon server (the outside service the app installs by URL): a local NanoHTTPD server that answers the addon protocol's manifest, catalog, meta, stream and subtitles requests from one JSON input.
package addonserver

import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.net.URLDecoder
import org.json.JSONArray
import org.json.JSONObject

/**
 * Serves [input] = {"manifest": {...}, "metas": [full metas, each with "type" and "id"],
 * "streams": {videoId: [...]}, "subtitles": {videoId: [...]}} on [host]:[port] (0 picks a free
 * port); [baseUrl] is what the app installs. A catalog lists the metas of its type, filtered by
 * the "genre" and "search" extras and paged by "skip"; a meta listed in "catalogs" shows only in
 * those catalog ids.
 */
class LocalAddonServer(private val input: JSONObject, host: String, port: Int = 0) : NanoHTTPD(host, port) {

    val baseUrl: String get() = "http://$hostname:$listeningPort"

    override fun serve(session: IHTTPSession): Response {
        val path = session.uri.trim('/')
        if (path == "manifest.json") return json(input.getJSONObject("manifest"))
        if (!path.endsWith(".json")) return notFound()
        val parts = path.removeSuffix(".json").split('/')
        if (parts.size !in 3..4) return notFound()
        val (resource, type, id) = parts.map { URLDecoder.decode(it, "UTF-8") }
        val extras = if (parts.size == 4) extras(parts[3]) else emptyMap()
        return when (resource) {
            "catalog" -> json(JSONObject().put("metas", JSONArray(catalog(type, id, extras))))
            "meta" -> metas().firstOrNull { it.optString("type") == type && it.optString("id") == id }
                ?.let { json(JSONObject().put("meta", it)) } ?: notFound()
            "stream" -> json(JSONObject().put("streams", byVideo("streams", id)))
            "subtitles" -> json(JSONObject().put("subtitles", byVideo("subtitles", id)))
            else -> notFound()
        }
    }

    private fun metas(): List<JSONObject> {
        val array = input.optJSONArray("metas") ?: return emptyList()
        return (0 until array.length()).map { array.getJSONObject(it) }
    }

    private fun catalog(type: String, catalogId: String, extras: Map<String, String>): List<JSONObject> {
        val genre = extras["genre"]
        val search = extras["search"]?.lowercase()
        val skip = extras["skip"]?.toIntOrNull() ?: 0
        return metas().filter { meta ->
            val catalogs = meta.optJSONArray("catalogs")
            meta.optString("type") == type &&
                (catalogs == null || (0 until catalogs.length()).any { catalogs.getString(it) == catalogId }) &&
                (genre == null || meta.optJSONArray("genres")?.let { g -> (0 until g.length()).any { g.getString(it) == genre } } == true) &&
                (search == null || meta.optString("name").lowercase().contains(search))
        }.drop(skip).take(PAGE_SIZE)
    }

    private fun byVideo(key: String, videoId: String): JSONArray =
        input.optJSONObject(key)?.optJSONArray(videoId) ?: JSONArray()

    private fun extras(segment: String): Map<String, String> = segment.split('&').mapNotNull { pair ->
        val at = pair.indexOf('=')
        if (at <= 0) null else pair.substring(0, at) to URLDecoder.decode(pair.substring(at + 1), "UTF-8")
    }.toMap()

    private fun json(body: JSONObject): Response =
        newFixedLengthResponse(Response.Status.OK, "application/json", body.toString()).apply {
            addHeader("Access-Control-Allow-Origin", "*")
        }

    private fun notFound(): Response = newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not found")

    companion object {
        const val PAGE_SIZE = 100

        /** Runs the server: LocalAddonServer <input.json> <host> [port]; prints the URL to install. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = LocalAddonServer(JSONObject(File(args[0]).readText()), args[1], args.getOrNull(2)?.toInt() ?: 0)
            server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false)
            println(server.baseUrl + "/manifest.json")
        }
    }
}

package app.content

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * YouTube's link extractor: asks the player endpoint of [baseUrl] for a watch URL's video, one
 * client of [YouTubeClients.clientProfiles] after another in their order, and gives the tallest
 * stream with audio and video in one file that this device can decode
 * ([CodecSupportChecker], over the format's codecs, size and frame rate), else the HLS manifest.
 */
class MetaRepository(
    private val http: OkHttpClient,
    private val baseUrl: String = "https://www.youtube.com",
) {
    private val codecSupport = CodecSupportChecker()

    /** The direct media URL of the video a watch URL (`...watch?v=<id>`) names; null when none of the clients gets one. */
    suspend fun extractSingleUrl(url: String): String? = withContext(Dispatchers.IO) {
        val videoId = url.toHttpUrlOrNull()?.queryParameter("v")
            ?.takeIf { YouTubeClients.videoIdPattern.matches(it) } ?: return@withContext null
        YouTubeClients.clientProfiles.filterIsInstance<ClientProfile>().sortedBy { it.order }
            .firstNotNullOfOrNull { profile -> runCatching { playerUrl(videoId, profile) }.getOrNull() }
    }

    private fun playerUrl(videoId: String, profile: ClientProfile): String? {
        val body = JSONObject().put("videoId", videoId)
            .put("context", JSONObject().put("client", JSONObject(profile.context)))
        val request = Request.Builder().url("${baseUrl.trimEnd('/')}/youtubei/v1/player?prettyPrint=false")
        YouTubeClients.defaultHeaders.forEach { (name, value) -> request.header(name.toString(), value.toString()) }
        request.header("user-agent", profile.userAgent)
            .header("X-YouTube-Client-Name", profile.clientNameId)
            .header("X-YouTube-Client-Version", profile.clientVersion)
            .post(body.toString().toRequestBody("application/json".toMediaType()))
        http.newCall(request.build()).execute().use { response ->
            if (!response.isSuccessful) return null
            val json = JSONObject(response.body?.string() ?: return null)
            // A video this client may not play (sign-in, age or region) gives no streams.
            if (json.optJSONObject("playabilityStatus")?.optString("status") != "OK") return null
            val streaming = json.optJSONObject("streamingData") ?: return null
            val formats = streaming.optJSONArray("formats")
            val best = (0 until (formats?.length() ?: 0)).map { formats!!.getJSONObject(it) }
                .filter { it.optString("url").isNotBlank() }
                // The codecs of `video/mp4; codecs="avc1.42001E, mp4a.40.2"`; a format without them counts as playable.
                .filter { codecSupport(it.optString("mimeType").substringAfter("codecs=\"", "").substringBefore('"'), it.optInt("width"), it.optInt("height"), it.optInt("fps")) }
                .maxByOrNull { it.optInt("height") }
            return best?.optString("url") ?: streaming.optString("hlsManifestUrl").takeIf { it.isNotBlank() }
        }
    }
}

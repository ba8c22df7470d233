package app.bellebex

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/** Asks a debrid provider whether it already holds a torrent, before the app resolves it with the user's key. */
class LocalBellebexService(
    private val http: OkHttpClient,
    private val torboxBaseUrl: String = "https://api.torbox.app/v1/api/",
    private val premiumizeBaseUrl: String = "https://www.premiumize.me/api/",
) {
    /** True or false as the provider answers; null when it can't tell (no such check, or a failed request). */
    suspend fun isCached(credential: BellebexCredential, infoHash: String): Boolean? {
        val auth = "Bearer ${credential.apiKey}"
        return when (credential.provider.id) {
            AddonRegistry.torboxProvider.id -> {
                val url = "${torboxBaseUrl}torrents/checkcached".toHttpUrl().newBuilder()
                    .addQueryParameter("hash", infoHash).addQueryParameter("format", "list").build()
                val answer = http.fetchJson(Request.Builder().url(url).header("Authorization", auth).build()) ?: return null
                // A cached hash comes back as an entry of data; an uncached one leaves data empty or null.
                answer.optJSONArray("data")?.let { it.length() > 0 } ?: false
            }
            AddonRegistry.premiumize.id -> {
                val url = "${premiumizeBaseUrl}cache/check".toHttpUrl().newBuilder().addQueryParameter("items[]", infoHash).build()
                val answer = http.fetchJson(Request.Builder().url(url).header("Authorization", auth).build()) ?: return null
                answer.optJSONArray("response")?.optBoolean(0)
            }
            else -> null
        }
    }
}

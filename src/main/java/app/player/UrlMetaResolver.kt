/*
 * Finds the media format of an http or https URL by probing it over the network, first with HEAD
 * and then with a ranged GET. Each response is checked in turn by its final URL, its Content-Type,
 * the remaining headers, a body preview (GET only) and a URL-based guess. The first non-null
 * format is returned; if both requests fail or yield nothing, the result is null.
 */
package app.player

import okhttp3.Request

import kotlin.io.use

class UrlMetaResolver(
    private val url: String,
    private val headers: Map<String, String>
) {

    suspend fun resolve(): String? {
        // Any other scheme returns null before any request is made.
        if (!url.startsWith("http://", ignoreCase = true) &&
            !url.startsWith("https://", ignoreCase = true)
        ) return null
        val headers = MediaFormatDetector.normalizeHeaders(headers)

        // HEAD is tried first; GET runs only if HEAD threw or found no format.
        for (method in listOf("HEAD", "GET")) {
            // An exception in one attempt becomes null, so the loop moves on to the next method.
            val result = runCatching {
                val request = Request.Builder().url(url).apply {
                    if (method == "GET") header("Range", "bytes=0-2048")
                    // A caller-supplied Range header is dropped, so only the GET range of bytes 0
                    // to 2048 inclusive is sent.
                    headers.filterKeys { !it.equals("Range", ignoreCase = true) }
                        .forEach { (k, v) -> header(k, v) }
                    if (headers.keys.none { it.equals("User-Agent", ignoreCase = true) }) {
                        header(
                            "User-Agent",
                            "Mozilla/5.0 (Linux; Android 13; Android TV) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36"
                        )
                    }
                }.build()

                val client = HttpClientProvider.client()
                client.newCall(request).execute().use { response ->
                    if (!response.isSuccessful && response.code !in 200..308) return@use null

                    // response.request.url is the URL after any redirects followed by the client.
                    MediaFormatDetector.formatFromUrl(response.request.url.toString())?.let { return@use it }
                    MediaFormatDetector.formatFromContentType(response.header("Content-Type"))?.let { return@use it }
                    // OkHttp's header(name) returns the last value when a name repeats, so each
                    // name maps to one value.
                    MediaFormatDetector.formatFromHeaders(response.headers.names().associateWith { response.header(it).orEmpty() })?.let { return@use it }

                    if (method == "GET") {
                        // Only the first bytes of the body are inspected
                        val preview = response.body?.byteStream()?.use { input ->
                            val buf = ByteArray(512)
                            val n = input.read(buf)
                            // A single read may return fewer than 512 bytes, and the bytes are
                            // decoded with the platform default charset.
                            if (n > 0) String(buf, 0, n) else null
                        }
                        MediaFormatDetector.formatFromContent(preview)?.let { return@use it }
                    }
                    MediaFormatDetector.guessFormatFromUrl(response.request.url.toString())?.let { return@use it }
                    null
                }
            }.getOrNull()

            // A format found by HEAD is returned without sending the GET.
            if (result != null) return result
        }

        return null
    }

}

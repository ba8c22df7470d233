package playback

import app.player.CacheHolder
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Returns the Content-Length reported for [url] by a HEAD request, or null when the request fails,
 * is not successful, or no positive length is known. A Range header in [headers] is not sent.
 */
fun fetchContentLength(
    url: String,
    headers: Map<String, String>,
    client: OkHttpClient
): Long? {
    // Any exception from evicting the cached entry is swallowed, so the HEAD request still runs.
    try { CacheHolder.evict(url, headers) } catch (_: Exception) {}
    val requestBuilder = Request.Builder().url(url).head()
    headers.forEach { (key, value) ->
        if (!key.equals("Range", ignoreCase = true)) {
            requestBuilder.header(key, value)
        }
    }
    // The fixed browser User-Agent is added only when the caller sent none, in any letter case.
    if (headers.keys.none { it.equals("User-Agent", ignoreCase = true) }) {
        requestBuilder.header(
            "User-Agent",
            "Mozilla/5.0 (Linux; Android 13; Android TV) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36"
        )
    }

    return try {
        client.newCall(requestBuilder.build()).execute().use { response ->
            if (!response.isSuccessful) return@use null
            // Falls back to the body length when the header is missing or not numeric; unknown
            // (-1) or zero lengths become null.
            val declared = response.header("Content-Length")?.toLongOrNull()
                ?: response.body?.contentLength()
            declared?.takeIf { it > 0 }
        }
    } catch (_: Exception) {
        null
    }
}

/**
 * Requests 64 KiB of the stream starting at [offset] and returns the sum of its little-endian
 * 64-bit words. Returns 0 when the response is not successful or has no body.
 */
fun sampleStreamBytes(
    url: String,
    headers: Map<String, String>,
    offset: Long,
    client: OkHttpClient
): Long {
    // The range is inclusive: offset 0 asks for bytes=0-65535, exactly 65536 bytes.
    val requestBuilder = Request.Builder().url(url).get()
        .header("Range", "bytes=$offset-${offset + 65536 - 1}")
    headers.forEach { (key, value) ->
        if (!key.equals("Range", ignoreCase = true)) {
            requestBuilder.header(key, value)
        }
    }
    if (headers.keys.none { it.equals("User-Agent", ignoreCase = true) }) {
        requestBuilder.header(
            "User-Agent",
            "Mozilla/5.0 (Linux; Android 13; Android TV) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36"
        )
    }

    // Unlike fetchContentLength, network exceptions here reach the caller.
    return client.newCall(requestBuilder.build()).execute().use { response ->
        if (!response.isSuccessful && response.code != 206) return@use 0L
        val body = response.body ?: return@use 0L
        val source = body.byteStream()
        val buffer = ByteArray(8)
        var checksum = 0L
        // Only the first 64 KiB are read, even if the server ignores Range and sends the whole
        // body.
        var remaining = 65536L
        // Sample up to 64 KiB without streaming the whole body
        while (remaining >= 8) {
            var filled = 0
            // read may return fewer bytes than asked, so keep reading until 8 bytes or end of
            // stream.
            while (filled < 8) {
                val n = source.read(buffer, filled, 8 - filled)
                if (n < 0) break
                filled += n
            }
            // A trailing partial word is dropped.
            if (filled < 8) break
            var word = 0L
            for (i in 0 until 8) {
                // Little-endian: bytes 01 00 00 00 00 00 00 00 give word 1. The sum wraps silently
                // on overflow.
                word = word or ((buffer[i].toLong() and 0xFF) shl (i * 8))
            }
            checksum += word
            remaining -= 8
        }
        checksum
    }
}

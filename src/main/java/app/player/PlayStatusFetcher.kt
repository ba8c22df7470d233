/*
 * Runs one GET on the IO dispatcher and yields null when the HTTP code, the body's status field or
 * the request itself fails, while coroutine cancellation still propagates.
 */
package app.player

import debug.DvDebugFormatter
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the "video" entry of the play status from the local HTTP server (127.0.0.1:9529).
 */
internal object PlayStatusFetcher {

    suspend fun fetchPlayStatus(): DvDebugFormatter? = withContext(Dispatchers.IO) {
        try {
            val conn = (URL("http://127.0.0.1:9529/ZidooVideoPlay/getPlayStatus")
                .openConnection() as HttpURLConnection).apply {
                // Connecting waits at most 1.5 s and each read 2 s, so a silent server fails fast.
                connectTimeout = 1500
                readTimeout = 2000
                requestMethod = "GET"
            }
            try {
                if (conn.responseCode != 200) null
                else {
                    val text = conn.inputStream.bufferedReader().use { it.readText() }
                    val root = DvDebugFormatter(text)
                    // A missing status field reads as -1, which fails the 200 check just like any
                    // other non-200 value.
                    if (root.getInt(-1, "status") != 200) null else root.getObject("video")
                }
            } finally {
                // Runs in finally so the connection is released even when reading or parsing
                // throws.
                conn.disconnect()
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so a cancelled caller is not treated as a failed request.
            if (e is CancellationException) throw e
            null
        }
    }
}

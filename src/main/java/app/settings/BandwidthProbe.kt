/*
 * Opens one HTTP connection and sums the response bytes read before a wall-clock deadline,
 * returning a raw byte count rather than a rate.
 */
package app.settings

import java.net.HttpURLConnection
import java.net.URL

/**
 * deadlineMillis is an absolute time compared with System.currentTimeMillis(), not a duration.
 */
class BandwidthProbe(private val url: String, private val deadlineMillis: Long) {
    // Counts the bytes read until the deadline passes; failures return the count so far.
    suspend operator fun invoke(): Long {
        var totalBytes = 0L
        val buffer = ByteArray(65536)
        var conn: HttpURLConnection? = null
        try {
            conn = URL(url).openConnection() as HttpURLConnection
            conn.connectTimeout = 5000
            conn.readTimeout = 15000
            conn.connect()
            val stream = conn.inputStream
            stream.use { input ->
                while (System.currentTimeMillis() < deadlineMillis) {
                    val read = input.read(buffer)
                    if (read == -1) break
                    totalBytes += read
                }
            }
        } catch (_: Exception) {
        } finally {
            // Runs even when connect or a read throws, so the connection is always released.
            try { conn?.disconnect() } catch (_: Exception) {}
        }
        return totalBytes
    }
}

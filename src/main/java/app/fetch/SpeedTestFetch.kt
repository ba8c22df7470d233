package app.fetch

import java.net.HttpURLConnection
import java.net.URL

/**
 * One download of [url] with the stream's [headers]: reads up to [maxBytes] or for [maxMillis],
 * whichever ends first, and gives the speed in Mbps; 0.0 when nothing could be read.
 */
class SpeedTestFetch(
    private val url: String,
    private val headers: Map<String, String>,
    private val maxBytes: Long = 8L * 1024 * 1024,
    private val maxMillis: Long = 8_000L,
) {
    operator fun invoke(): Double {
        val start = System.nanoTime()
        val bytes = download(url, headers, null, maxBytes, start + maxMillis * 1_000_000)
        return mbps(bytes, System.nanoTime() - start)
    }

    companion object {
        /** Reads [url] (from [offset] on when given, as a range request) until [limit] bytes or the [deadlineNanos]; the bytes read. */
        internal fun download(url: String, headers: Map<String, String>, offset: Long?, limit: Long, deadlineNanos: Long): Long {
            var total = 0L
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = 5_000
                connection.readTimeout = 10_000
                headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
                if (offset != null) connection.setRequestProperty("Range", "bytes=$offset-${offset + limit - 1}")
                try {
                    if (connection.responseCode >= 400) return 0L
                    connection.inputStream.use { input ->
                        val buffer = ByteArray(64 * 1024)
                        while (total < limit && System.nanoTime() < deadlineNanos) {
                            val read = input.read(buffer, 0, minOf(buffer.size.toLong(), limit - total).toInt())
                            if (read == -1) break
                            total += read
                        }
                    }
                } finally {
                    connection.disconnect()
                }
            } catch (_: Exception) {
                // What was read before the failure still counts.
            }
            return total
        }

        internal fun mbps(bytes: Long, nanos: Long): Double =
            if (bytes <= 0 || nanos <= 0) 0.0 else bytes * 8.0 / (nanos / 1_000_000_000.0) / 1_000_000.0
    }
}

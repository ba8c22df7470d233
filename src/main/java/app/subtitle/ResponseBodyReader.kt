/*
 * Reads an HTTP response body as text, keeping at most 4 MiB, and decodes it with TextDecoder
 * using the given default charset.
 */
package app.subtitle

import java.io.ByteArrayOutputStream
import kotlin.math.min
import playback.TextDecoder
import okhttp3.ResponseBody

internal object ResponseBodyReader {

    private const val MAX_TEXT_BODY_BYTES = 4 * 1024 * 1024

    fun ResponseBody?.readBodyText(defaultCharset: String): String {
        // A null body gives an empty string.
        if (this == null) return ""
        val contentLength = contentLength()
        // An unknown length of -1, a length of 0, or a length over 4 MiB starts the buffer at 64
        // KiB, and it grows as needed.
        val output = ByteArrayOutputStream(exactTextBodyBytes(contentLength))
        val buffer = ByteArray(32 * 1024)
        var remaining = MAX_TEXT_BODY_BYTES
        var truncated = false
        byteStream().use { input ->
            while (remaining > 0) {
                // Each read asks for no more than what is left, so the output never passes the
                // cap.
                val read = input.read(buffer, 0, min(buffer.size, remaining))
                if (read < 0) break
                if (read == 0) continue
                output.write(buffer, 0, read)
                remaining -= read
            }
            // At exactly the cap, reading one more byte tells a body of exactly 4 MiB apart from a
            // longer one.
            if (remaining == 0 && input.read() != -1) truncated = true
        }
        val bytes = output.toByteArray()
        val out = TextDecoder.decode(defaultCharset, bytes.size, bytes)
        if (!truncated) return out
        return out + "\n...[truncated]"
    }

    // Sizes the buffer from Content-Length when it is known and within the limit.
    private fun exactTextBodyBytes(contentLength: Long): Int =
        if (contentLength in 1L..MAX_TEXT_BODY_BYTES) contentLength.toInt()
        else min(MAX_TEXT_BODY_BYTES, 64 * 1024)
}

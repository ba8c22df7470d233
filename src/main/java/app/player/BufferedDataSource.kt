/*
 * Wraps a Media3 DataSource so that small reads are served from a 64 KiB buffer, which one larger
 * upstream read fills, while reads of 64 KiB or more go straight upstream. Both open and close
 * reset the buffer state, so leftover bytes from a previous stream are never returned.
 */
package app.player

import android.net.Uri
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener

@UnstableApi
class BufferedDataSource(private val upstream: DataSource) : DataSource {
    private val buffer = ByteArray(65536)
    /**
     * bufferPos is the next unread byte and bufferLimit is the end of valid data; the buffer is
     * empty when they are equal, which triggers a refill.
     */
    private var bufferPos = 0
    private var bufferLimit = 0
    private var endOfInput = false

    override fun addTransferListener(transferListener: TransferListener) {
        upstream.addTransferListener(transferListener)
    }

    override fun close() {
        bufferPos = 0
        bufferLimit = 0
        endOfInput = false
        upstream.close()
    }

    override fun getResponseHeaders(): Map<String, List<String>> = upstream.responseHeaders
    override fun getUri(): Uri? = upstream.uri

    override fun open(dataSpec: DataSpec): Long {
        bufferPos = 0
        bufferLimit = 0
        endOfInput = false
        return upstream.open(dataSpec)
    }

    override fun read(target: ByteArray, offset: Int, length: Int): Int {
        if (length == 0) return 0
        if (bufferPos == bufferLimit) {
            if (endOfInput) return -1
            // Reads at least as large as the intermediate buffer go straight to upstream;
            // smaller reads refill the buffer first.
            if (length >= buffer.size) {
                return upstream.read(target, offset, length)
            }
            val bytesRead = upstream.read(buffer, 0, buffer.size)
            if (bytesRead == -1) {
                endOfInput = true
                return -1
            }
            bufferPos = 0
            bufferLimit = bytesRead
        }

        // A read never spans a refill: with 4096 bytes buffered, a 1000-byte read returns 1000,
        // and a following 5000-byte read returns only the remaining 3096.
        val bytesToCopy = minOf(length, bufferLimit - bufferPos)
        System.arraycopy(buffer, bufferPos, target, offset, bytesToCopy)
        bufferPos += bytesToCopy
        return bytesToCopy
    }
}

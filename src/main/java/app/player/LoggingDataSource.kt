/*
 * Only open is wrapped with timing; reads, close, URI and listener registration pass straight
 * through. The log deque lives in the companion, so every instance shares it, and entries from all
 * streams interleave in one list.
 */
package app.player

import android.net.Uri
import android.os.SystemClock
import androidx.media3.common.ByteBufferDataReader
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentLinkedDeque

/**
 * Wraps an upstream DataSource and logs every open() call along with how long it took,
 * keeping the most recent 50 entries in [recentLogs].
 */
@OptIn(UnstableApi::class)
class LoggingDataSource(private val upstream: DataSource) : DataSource, ByteBufferDataReader {

    override fun addTransferListener(transferListener: TransferListener) {
        upstream.addTransferListener(transferListener)
    }

    override fun close() {
        upstream.close()
    }

    override fun getUri(): Uri? = upstream.uri

    override fun open(dataSpec: DataSpec): Long {
        val start = SystemClock.elapsedRealtime()
        // The label is the last path segment: /media/a.mkv gives a.mkv, while a path that is
        // missing, ends in a slash or has a blank segment gives stream.
        val shortName = dataSpec.uri.path?.substringAfterLast('/')?.takeIf { it.isNotBlank() }
            ?: "stream"
        return try {
            val length = upstream.open(dataSpec)
            val ms = (SystemClock.elapsedRealtime() - start).coerceAtLeast(0)
            val msg = "[HTTP] file=$shortName pos=${dataSpec.position} reqLen=${dataSpec.length} -> len=$length ms=$ms"
            android.util.Log.i("DS_OPEN", msg)
            recentLogs.addLast(msg)
            // The size check and the poll are separate steps, so concurrent opens can leave the
            // deque briefly holding more than 50 entries.
            while (recentLogs.size > 50) recentLogs.pollFirst()
            length
        } catch (e: Exception) {
            val ms = (SystemClock.elapsedRealtime() - start).coerceAtLeast(0)
            val msg = "[HTTP] file=$shortName pos=${dataSpec.position} FAILED ${e.javaClass.simpleName}: ${e.message} ms=$ms"
            android.util.Log.w("DS_OPEN", msg)
            recentLogs.addLast(msg)
            while (recentLogs.size > 50) recentLogs.pollFirst()
            // The failure is logged and the same exception is rethrown, so callers see the error
            // exactly as the upstream raised it.
            throw e
        }
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int =
        upstream.read(buffer, offset, length)

    // ByteBufferDataReader: forwarded to the upstream when it supports ByteBuffer reads.
    override fun supportsByteBufferRead(): Boolean =
        upstream is ByteBufferDataReader && upstream.supportsByteBufferRead()

    /**
     * This cast succeeds only when the upstream implements ByteBufferDataReader, which is the
     * condition supportsByteBufferRead checks first.
     */
    override fun read(readBuffer: ByteBuffer, readLength: Int): Int =
        (upstream as ByteBufferDataReader).read(readBuffer, readLength)

    companion object {
        val recentLogs = ConcurrentLinkedDeque<String>()
    }
}

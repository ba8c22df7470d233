/*
 * Wraps a media DataSource and forwards every call to the upstream source unchanged. After open,
 * it checks where upstream actually ended up and reports a differing final URL through onRedirect.
 */
package app.player

import android.net.Uri
import androidx.media3.common.ByteBufferDataReader
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import java.nio.ByteBuffer

/** Reports the final URL when opening the requested URL ended up at a different normalized URL. */
class RedirectTrackingDataSource(
    private val upstream: DataSource,
    private val requestedUrl: String,
    private val onRedirect: (String) -> Unit,
) : DataSource, ByteBufferDataReader {
    override fun addTransferListener(transferListener: TransferListener) {
        upstream.addTransferListener(transferListener)
    }

    override fun open(dataSpec: DataSpec): Long {
        // Upstream is opened first, because upstream.uri reflects the final location only after
        // open.
        val length = upstream.open(dataSpec)
        // The if body is empty, and onRedirect runs inside the condition. It fires only when the
        // spec's URI is exactly requestedUrl and the final URI normalizes to a different value.
        // URLs that normalize equal produce no callback.
        if (
            dataSpec.uri.toString() == requestedUrl &&
            upstream.uri?.toString()?.takeIf {
                StreamUrlMatcher.normalizeUrl(it) != StreamUrlMatcher.normalizeUrl(requestedUrl)
            }?.let(onRedirect) != null
        ) Unit
        return length
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int =
        upstream.read(buffer, offset, length)

    override fun read(buffer: ByteBuffer, offset: Int): Int =
        (upstream as ByteBufferDataReader).read(buffer, offset)

    override fun getUri(): Uri? = upstream.uri

    override fun supportsByteBufferRead(): Boolean =
        upstream is ByteBufferDataReader && upstream.supportsByteBufferRead()

    override fun close() = upstream.close()
}

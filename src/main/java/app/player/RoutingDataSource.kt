package app.player

import android.net.Uri
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener

/**
 * Opens each spec on a data source made by [media], adding the headers meant for its URL: what
 * [headersFor] gives for it, then the headers of the subtitle route keyed by that URL.
 */
internal class RoutingDataSource(
    media: DataSource.Factory,
    private val routes: Map<String, SubtitleRoute>,
    private val headersFor: (String) -> Map<String, String>,
) : DataSource {
    private val upstream = media.createDataSource()

    override fun addTransferListener(transferListener: TransferListener) = upstream.addTransferListener(transferListener)

    override fun open(dataSpec: DataSpec): Long {
        val url = dataSpec.uri.toString()
        val headers = headersFor(url) + routes[url]?.headers.orEmpty()
        return upstream.open(if (headers.isEmpty()) dataSpec else dataSpec.withAdditionalHeaders(headers))
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int = upstream.read(buffer, offset, length)

    override fun getUri(): Uri? = upstream.uri

    override fun getResponseHeaders(): Map<String, List<String>> = upstream.responseHeaders

    override fun close() = upstream.close()
}

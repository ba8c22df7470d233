/*
 * Checks that data sources made by RoutingDataSourceFactory send the stream's headers only with a
 * request for the exact stream URL, and a subtitle route's own headers with that route's URL. A
 * stub upstream factory records each DataSpec it is opened with, in order, so the test can read
 * the headers the router passed on.
 */
package app.player

import android.net.Uri
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoutingDataSourceFactoryTest {

    @Test
    fun streamHeadersGoOnlyToTheStreamUrlAndARouteAddsItsOwn() {
        val opened = mutableListOf<DataSpec>()
        val media = DataSource.Factory {
            object : DataSource {
                override fun addTransferListener(transferListener: TransferListener) {}
                override fun open(dataSpec: DataSpec): Long = 0L.also { opened += dataSpec }
                override fun read(buffer: ByteArray, offset: Int, length: Int): Int = -1
                override fun getUri(): Uri? = opened.lastOrNull()?.uri
                override fun close() {}
            }
        }
        val subtitle = "http://subs.test/a.srt"
        val factory = RoutingDataSourceFactory(
            media,
            "http://cdn.test/video.mkv",
            mapOf("Authorization" to "Bearer t"),
            mapOf(subtitle to SubtitleRoute(subtitle, mapOf("X-Key" to "k"))),
        )
        val source = factory.createDataSource()

        source.open(DataSpec(Uri.parse("http://cdn.test/video.mkv")))
        // The query string makes this URL differ from the stream's, so the stream headers stay off
        // it, as the second assertion expects.
        source.open(DataSpec(Uri.parse("http://cdn.test/video.mkv?redirected=1")))
        source.open(DataSpec(Uri.parse(subtitle)))

        assertEquals(mapOf("Authorization" to "Bearer t"), opened[0].httpRequestHeaders)
        assertEquals(emptyMap<String, String>(), opened[1].httpRequestHeaders)
        assertEquals(mapOf("X-Key" to "k"), opened[2].httpRequestHeaders)
    }
}

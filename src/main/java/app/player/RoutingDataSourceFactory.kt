/*
 * Makes each new RoutingDataSource share the same media factory and subtitle routes. It attaches
 * streamHeaders only to requests whose URL exactly equals streamUrl, and any other URL gets an
 * empty header map.
 */
package app.player

import androidx.media3.datasource.DataSource

internal class RoutingDataSourceFactory(private val media: DataSource.Factory, val streamUrl: String, val streamHeaders: Map<String, String>, private val routes: Map<String, SubtitleRoute>) : DataSource.Factory {
    override fun createDataSource(): DataSource = RoutingDataSource(media, routes) { url -> if (url == streamUrl) streamHeaders else emptyMap() }
}

/*
 * Wraps every data source created from the given OkHttp factory in a LoggingDataSource, so each
 * new HTTP source passes through that wrapper.
 */
package app.player

import androidx.media3.datasource.DataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource

class HttpDataSourceFactory(
    val upstream: OkHttpDataSource.Factory,
) : DataSource.Factory {
    override fun createDataSource(): DataSource {
        LoggingDataSource.Companion
        val source: DataSource = upstream.createDataSource()
        return LoggingDataSource(source)
    }
}

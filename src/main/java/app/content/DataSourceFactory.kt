package app.content

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import okhttp3.OkHttpClient

/** The trailer player's data sources (a trailer's video and its separate audio): read over HTTP with OkHttp. */
@OptIn(UnstableApi::class)
class DataSourceFactory : DataSource.Factory {
    private val upstream = OkHttpDataSource.Factory(OkHttpClient())

    override fun createDataSource(): DataSource = upstream.createDataSource()
}

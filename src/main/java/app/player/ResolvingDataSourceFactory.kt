/*
 * Builds media data sources that share one configuration. Each createDataSource call returns a new
 * ConfigHolder that carries the upstream OkHttp factory, chunk size, cache settings, priority and
 * both callbacks. It also gets two CachedResponseLoader instances that refer back to this factory.
 */
package app.player

import androidx.media3.datasource.DataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import app.dispatch.DispatchFunction0
import app.dispatch.MultiDispatchFunction

class ResolvingDataSourceFactory(
    private val upstreamFactory: OkHttpDataSource.Factory,
    private val chunkSize: Int,
    private val cacheDurationMs: Long,
    private val useCache: Boolean,
    private val priority: Int,
    private val shouldAllowBackgroundPrefetch: DispatchFunction0,
    private val onResolvedUri: MultiDispatchFunction
) : DataSource.Factory {

    @Volatile var sharedCache: BootstrapCacheEntry? = null

    /**
     * The two loaders passed below differ only by index 0 or 1, and both receive this factory.
     */
    override fun createDataSource(): DataSource =
        ConfigHolder(
            upstreamFactory = upstreamFactory,
            chunkSize = chunkSize,
            cacheDurationMs = cacheDurationMs,
            useCache = useCache,
            priority = priority,
            prefetchPredicate = shouldAllowBackgroundPrefetch,
            resolvedUriCallback = onResolvedUri,
            fetchRecord = CachedResponseLoader(this, 0),
            fetchBlocks = CachedResponseLoader(this, 1)
        )
}

package app.settings

import com.sysalin.tv.data.local.CwEnrichCache
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** The app graph's Continue Watching enrich cache, as clearCwEnrichCacheTask asks for it. */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface CatalogFlowFactory {
    fun cwEnrichCacheMethod(): CwEnrichCache
}

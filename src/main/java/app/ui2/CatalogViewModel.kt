/*
 * Exposes playback availability as a StateFlow, built from the installed addons, the plugin
 * scrapers and the media servers. Any change in those three flows rebuilds the state through
 * streamSources. That function wraps the meta source and the stream resolver as lookup functions.
 */
package app.ui2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.core.plugin.PluginManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import stream.badge.PlaybackAvailability
import app.data.sync.AddonRepository
import app.data.sync.StreamSource
import app.sync5.CatalogRepository
import app.sync5.StreamResolver
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.ScraperInfo
import app.sync.ReferenceInvoker
import com.sysalin.tv.domain.model.Meta

@HiltViewModel
class CatalogViewModel @Inject constructor(
    addonRepository: AddonRepository,
    pluginDataStore: PluginManager,
    metaRepository: StreamSource,
    serverRepository: CatalogRepository,
    serverStreams: StreamResolver
) : ViewModel() {

    /**
     * Pairs the enabled flag with the scraper list, so that uiState can combine three flows
     * instead of four.
     */
    val pluginData = combine(
        pluginDataStore.pluginsEnabled,
        pluginDataStore.scrapers
    ) { enabled, scrapers -> enabled to scrapers }

    /**
     * The value of servers is ignored; it only makes a server change rebuild the state. Upstream
     * collection stops 5 s after the last subscriber leaves, and until the first emission an empty
     * PlaybackAvailability() is used.
     */
    val uiState = combine(
        addonRepository.installedAddons,
        pluginData,
        serverRepository.servers,
        // Scrapers count only while plugins are enabled.
        { addons, plugins, _ -> streamSources(addons, if (plugins.first) plugins.second else emptyList(), metaRepository, serverStreams) }
    ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), PlaybackAvailability())

}

/**
 * The availability state: streams come from [primaryItems] (addons), [secondaryItems] (scrapers),
 * cached meta of [source] and the media servers of [resolver].
 */
@Suppress("UNCHECKED_CAST")
private fun streamSources(
    primaryItems: List<Addon>,
    secondaryItems: List<ScraperInfo>,
    source: StreamSource,
    resolver: StreamResolver,
) = PlaybackAvailability(
    primaryItems,
    secondaryItems,
    true,
    ReferenceInvoker(source, 3) as (String, String) -> Meta?,
    ReferenceInvoker(resolver, 4) as (String, String) -> Boolean,
)

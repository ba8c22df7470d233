/*
 * Requests streams from every addon, every catalog loader and one plugin-scraper run at once, each
 * launched in the given scope and all sending into one unbounded channel, then drains that channel
 * on the calling coroutine. Each arriving group has its locations resolved and its cloud stores
 * checked, then is merged into collectedStreams by addon name with duplicate streams removed, and
 * a full snapshot is emitted. The draining loop ends only when the channel is closed, and nothing
 * in this function closes it.
 */
package app.sync

import android.util.Log
import app.sync5.NamedLoader
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.model.BellebexSettings
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Collects streams from all providers in parallel and emits results as they arrive.
 * Uses a Channel to decouple fetching from emitting — whichever addon/catalog/plugin
 * responds first is processed and emitted first.
 */
internal suspend fun StreamRepositoryImpl.collectAddonStreams(
    addons: List<Addon>,
    catalogs: List<NamedLoader>,
    includeLocalPlugins: Boolean,
    type: String,
    videoId: String,
    season: Int?,
    episode: Int?,
    pluginSetting: Boolean,
    pluginParameter: String?,
    scope: CoroutineScope,
    addonNames: List<String>?,
    collectedStreams: MutableList<AddonStreams>,
    bellebexSettings: BellebexSettings,
    collector: FlowCollector<AddonStreamsResult>,
    dynamicKodiSetting: Boolean,
) {
    // Unlimited capacity means a producer's send never waits for the slower resolve, merge and
    // emit loop.
    val channel = Channel<AddonStreams>(Channel.UNLIMITED)
    // The added one counts the single plugin-scraper launch, so 3 addons and 2 catalogs give 6
    // providers.
    val totalProviders = addons.size + 1 + catalogs.size
    // Shared by all concurrent producers, so it has to be atomic.
    val completedCount = AtomicInteger(0)

    // Addons
    addons.forEach { addon ->
        scope.launch {
            AddonStreamCollector(
                addon = addon,
                type = type,
                videoId = videoId,
                resultChannel = channel,
                completedCount = completedCount,
                totalProviders = totalProviders,
                addonNames = addonNames
            )
        }
    }

    // Catalogs
    catalogs.forEach { request ->
        scope.launch {
            studio.fetchCatalogAsAddon(
                loader = request,
                resultChannel = channel,
                addonNames = addonNames,
                completedCount = completedCount,
                totalProviders = totalProviders
            )
        }
    }

    // Plugins
    scope.launch {
        val pluginEnabled = dynamicKodiSetting
        mediaSourcesPluginManager.executeScrapers(
            pluginEnabled,
            videoId,
            type,
            season,
            episode,
            pluginSetting,
            completedCount,
            totalProviders,
            channel,
            pluginParameter,
            includeLocalPlugins
        )
    }

    // Results are handled one at a time, in the order they arrive.
    for (result in channel) {
        val location = streamProcessor.resolveLocations(listOf(result))
        // Falls back to the unresolved group when resolveLocations returns an empty list.
        val streams = (location.firstOrNull() ?: result)
        val cloudStores = streamProcessor.checkCloudStores(listOf(streams))
        val group = cloudStores.firstOrNull() ?: streams

        // Groups are matched only by addonName, so two providers that report the same name share
        // one entry.
        val existingIndex = collectedStreams.indexOfFirst { it.addonName == group.addonName }
        if (existingIndex >= 0) {
            val existing = collectedStreams[existingIndex]
            // associateBy keeps the last stream for each key at the position of its first
            // occurrence: existing [a, b] plus new [b2, c] with b and b2 sharing a key gives [a,
            // b2, c].
            val mergedStreams = (existing.streams + group.streams)
                .associateBy { StreamRepositoryImpl.streamKey(it) }
                .values
                .toList()
            // Settings are applied again to the whole merged group, not only to the new streams.
            collectedStreams[existingIndex] = applyBellebexSettings(existing.copy(streams = mergedStreams), bellebexSettings)
        } else {
            val entry = applyBellebexSettings(group, bellebexSettings)
            collectedStreams.add(entry)
        }

        // Emits a copy, so later changes to collectedStreams do not alter a list already emitted.
        collector.emit(AddonStreamsResult.PlaybackScreen(collectedStreams.toList()))
        Log.d("StreamRepositoryImpl", "Emitted ${collectedStreams.size} addon(s), latest: ${group.addonName} with ${group.streams.size} streams")
    }
}

package app.catalog.prefetch

import android.util.Log
import app.poster.CatalogSourceType
import com.sysalin.tv.data.local.MoreLikeThisSource
import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.Meta
import app.util.AppUtils
import details.MetaDetailsViewModel
import details.MoreLikeThisProvider
import datetime.ReleaseFilter
import streamutil.streamKey
import app.privavia.IxrivoHelpers
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun StreamScreenViewModel.enrichAddonStreams(groups: List<AddonStreams>) {
    val enrichmentEnabled = withContext(Dispatchers.Default) { streamEnricher.isEnabled() }
    if (!enrichmentEnabled) {
        // When enrichment is off, every group is still marked as enriched.
        enrichedAddonNames = enrichedAddonNames + groups.map { it.addonName }.toSet()
        return
    }

    // Groups added to the state during a pass are picked up by the next pass, and the loop ends
    // once every group's addon name is marked enriched.
    var pending = groups
    while (pending.isNotEmpty()) {
        // Enrich in batches of five streams, publishing each batch to the UI state.
        val batches = pending.flatMap { it.streams }.chunked(5)
        for (batch in batches) {
            // Checked before and after the enrich call, so a cancelled job never publishes a
            // batch.
            currentCoroutineContext().ensureActive()
            // The enricher takes groups, so the batch goes in as one unnamed group.
            val request = listOf(AddonStreams("", null, batch))
            val enrichedGroups = withContext(Dispatchers.Default) { streamEnricher.enrich(request) }
            // If the enricher returns no group, the batch is published unchanged.
            val enriched = enrichedGroups.firstOrNull()?.streams ?: batch
            currentCoroutineContext().ensureActive()
            // Matching by stream key puts enriched streams back into whichever group holds them,
            // and unmatched streams stay as they are.
            val enrichedByKey = enriched.associateBy { streamKey(it) }
            _uiState.update { state ->
                val updatedGroups = state.addonStreams.map { group ->
                    group.copy(streams = group.streams.map { enrichedByKey[streamKey(it)] ?: it })
                }
                val allStreams = updatedGroups.flatMap { it.streams }
                val selectedAddon = state.selectedAddonFilter
                val filtered = if (selectedAddon == null) {
                    allStreams
                } else {
                    allStreams.filter { it.addonName == selectedAddon }
                }
                val sorted = IxrivoHelpers.orderStreamsBySource(filtered)
                filteredStreams = sorted
                // Shows at least 100 streams or all of them if fewer, keeps any longer list
                // already shown, and never exceeds the sorted count. With 20 shown and 250 sorted,
                // 100 are shown; with 150 shown and 120 sorted, all 120 are.
                val visibleCount = state.visibleStreams.size
                    .coerceAtLeast(100.coerceAtMost(sorted.size))
                    .coerceAtMost(sorted.size)
                val visible = if (visibleCount < sorted.size) sorted.subList(0, visibleCount) else sorted
                val updated = state.copy(
                    addonStreams = updatedGroups,
                    allStreams = allStreams,
                    visibleStreams = visible
                )
                // Keeps the same instance when the batch changed nothing.
                if (updated == state) state else updated
            }
        }
        enrichedAddonNames = enrichedAddonNames + pending.map { it.addonName }.toSet()
        pending = _uiState.value.addonStreams.filter { it.addonName !in enrichedAddonNames }
    }
}

suspend fun MetaDetailsViewModel.loadMetaDetails(meta: Meta) {
    val isIxrivoEligible = preferredMoreLikeThisSource == MoreLikeThisSource.IXRIVO &&
            ixrivoAuthRepository.authState.value.isAuthenticated
    val isTraktEligible = isTraktAuthenticated &&
            preferredMoreLikeThisSource == MoreLikeThisSource.TRAKT &&
            when (meta.type) {
                ContentType.MOVIE, ContentType.SERIES, ContentType.TV -> true
                else -> listOf("movie", "series", "tv", "show").contains(meta.apiType)
            }

    // Ixrivo comes before Trakt, and TMDB is used only when neither is eligible.
    val source = when {
        isIxrivoEligible -> MoreLikeThisProvider.IXRIVO
        isTraktEligible -> MoreLikeThisProvider.TRAKT
        else -> {
            val currentSettings = tmdbSettingsDataStore.settings.first()
            if (!currentSettings.enabled || !currentSettings.useMoreLikeThis) {
                _uiState.update {
                    it.copy(moreLikeThis = emptyList(), moreLikeThisProvider = null)
                }
                return
            }
            MoreLikeThisProvider.TMDB
        }
    }

    val relatedTitles = when (source) {
        MoreLikeThisProvider.TMDB -> {
            val settings = tmdbSettingsDataStore.settings.first()
            val contentType = resolveContentType(meta)
            val apiType = contentType.toApiString()
            // Fall back to the screen's own id and type when the meta id does not resolve.
            val tmdbIdLookup = tmdbService.findTmdbId(meta.id, apiType, meta.imdbId)
                ?: tmdbService.findTmdbId(itemId, itemType, meta.imdbId)
            if (tmdbIdLookup.isNullOrBlank()) {
                _uiState.update {
                    it.copy(moreLikeThis = emptyList(), moreLikeThisProvider = null)
                }
                return
            }
            // A failed request is logged and treated as an empty list, for each provider.
            runCatching {
                tmdbMetadataService.getRecommendations(tmdbIdLookup, contentType, settings.language)
            }.getOrElse {
                Log.w("MetaDetailsViewModel", "Failed to load More like this for ${meta.id}: ${it.message}")
                emptyList()
            }
        }
        MoreLikeThisProvider.TRAKT -> {
            runCatching { traktRelatedRepository.getRelated(meta, itemId, itemType) }.getOrElse {
                Log.w("MetaDetailsViewModel", "Failed to load Trakt related titles for ${meta.id}: ${it.message}")
                emptyList()
            }
        }
        MoreLikeThisProvider.IXRIVO -> {
            runCatching { ixrivoRelatedService.getRelated(meta, itemId) }.getOrElse {
                Log.w("MetaDetailsViewModel", "Failed to load Ixrivo related titles for ${meta.id}: ${it.message}")
                emptyList()
            }
        }
    }

    val posterLayout = layoutPreferenceDataStore.posterLayout.first()
    val posterLayoutOptions = layoutPreferenceDataStore.posterLayoutOptions.first()

    val finalRelated = if (hideUnreleasedContent) {
        val today = LocalDate.now()
        relatedTitles.filterNot { ReleaseFilter.isUnreleased(it, today) }
    } else {
        relatedTitles
    }

    val posterConfig = AppUtils.resolvePosterConfig(
        posterLayout,
        CatalogSourceType.DETAILS,
        posterLayoutOptions
    )
    val ranked = IxrivoHelpers.applyPosterConfig(posterConfig, finalRelated)

    // The result is dropped if the screen now shows a different meta, and the provider is cleared
    // when nothing is left.
    _uiState.update { state ->
        if (state.meta != null && state.meta.id != meta.id) state
        else state.copy(
            moreLikeThis = ranked,
            moreLikeThisProvider = if (ranked.isNotEmpty()) source else null
        )
    }
}

/*
 * Enriches one catalog preview after a short pause. It first decides from the TMDB settings, the
 * home layout and library membership whether TMDB enrichment applies, then merges that enrichment
 * into the view model's state and falls back to addon metadata for library items. Items that
 * neither source can fill are added to pendingRemovals. When a YouTube trailer is found and none
 * is known yet, the loader starts it. It ends by clearing focus, reselecting the updated preview
 * and calling refresh on the view model, whose id sets and trailer maps it reads and changes
 * directly.
 */
package app.ui.collections

import app.fetch.CatalogSuccess
import app.fetch.ErrorResult
import app.sync.ActionSuspendLambda
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.domain.model.FolderViewMode
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.domain.model.MetaPreview
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Loads TMDB or addon metadata for a single [MetaPreview] and writes the result
 * into the state held by the view model [vm].
 */
internal class MetaPreviewLoader(
    private val vm: CatalogViewModel,
    private val meta: MetaPreview
) { suspend fun load(scope: CoroutineScope) {
    val catalogId = meta
    val itemId = catalogId.id
    val type = catalogId.type
    val apiType = catalogId.apiType
    val sourceAddonBaseUrl = catalogId.sourceAddonBaseUrl

    delay(350L)
    // add returns true only the first time an id is seen, so trailer prefetch is queued once per
    // item, on the view model scope rather than in this coroutine.
    if (vm.requestedIds.add(itemId)) {
        vm.viewModelScope.launch { vm.queueTrailerPrefetch(catalogId) }
    }
    val tmdbSettings = vm.settingsRepository.settings.first()
    val homeLayout = vm.uiState.value.homeLayout
    val isModernLayout = homeLayout == HomeLayout.MODERN
    val modernTmdbEnabled = tmdbSettings.modernHomeEnabled
    // On the modern layout TMDB also needs modernHomeEnabled; e.g. enabled=true, MODERN,
    // modernHomeEnabled=false gives false, while any other layout gives true.
    val tmdbEnabled = tmdbSettings.enabled && (!isModernLayout || modernTmdbEnabled)
    val inLibrary = vm.libraryRepository.inLibraryFlow.first()
    val viewMode = vm.uiState.value.viewMode
    val focusReady = tmdbEnabled || inLibrary
    val followLayout = viewMode == FolderViewMode.FOLLOW_LAYOUT
    if (focusReady && followLayout && isModernLayout) {
        vm.focusedPreviewId.value = itemId
    }
    // With neither TMDB nor the library available, the item is queued for removal and gives up
    // focus.
    if (!tmdbEnabled && !inLibrary) {
        vm.pendingRemovals.value = vm.pendingRemovals.value + itemId
        if (vm.focusedPreviewId.value == itemId) vm.focusedPreviewId.value = null
        return
    }
    val enrichment = if (tmdbEnabled) {
        // Any failure other than cancellation to resolve the id or fetch enrichment becomes null
        // and is handled like having no enrichment.
        val tmdbId = runCatching { vm.tmdbService.resolveTmdbId(itemId, apiType, null) }
            .onFailure { if (it is CancellationException) throw it }.getOrNull()
        if (tmdbId != null) {
            runCatching { vm.tmdbMetadataService.fetchEnrichment(tmdbId, type, tmdbSettings.language) }
                .onFailure { if (it is CancellationException) throw it }.getOrNull()
        } else {
            null
        }
    } else {
        null
    }
    // If an item already has an entry in metaFailures, it is not added to pendingRemovals again.
    if (enrichment == null && !inLibrary) {
        if (!vm.metaFailures.value.containsKey(itemId)) {
            vm.pendingRemovals.value = vm.pendingRemovals.value + itemId
        }
        if (vm.focusedPreviewId.value == itemId) {
            vm.focusedPreviewId.value = null
        }
        return
    }
    vm.processedIds.add(itemId)
    if (enrichment != null) {
        vm.applyMetaUpdate(itemId) { preview -> applyEnrichment(preview, enrichment, tmdbSettings, vm) }
    }
    if (enrichment != null) {
        // Start the first YouTube trailer unless one is already known for this item
        val trailerYtId = enrichment.trailers.mapNotNull { it.ytId }.firstOrNull()
        if (trailerYtId != null && !vm.trailerUrls.value.containsKey(itemId)) {
            vm.trailerFailures.remove(itemId)
            vm.trailerAttempts.remove(itemId)
            // The generation counter changes only when this item's trailer is the active one,
            // before a new trailer is loaded for it.
            if (vm.activeTrailerId == itemId) {
                vm.trailerGeneration += 1L
            }
            // The preview is found by scanning every tab's catalog row and taking the first item
            // with this id.
            val preview = vm.uiState.value.tabs.asSequence()
                .mapNotNull { tab -> tab.catalogRow?.items?.find { it.id == itemId } }
                .firstOrNull()
            if (preview != null) {
                vm.loadTrailer(preview.id, preview.name, preview.releaseInfo, preview.apiType, trailerYtId)
            }
        }
    }
    // A logo is still fetched from the addon when TMDB enriched the item but its artwork is not
    // used and the preview has no logo.
    val missingLogo = enrichment != null && !tmdbSettings.useArtwork && meta.logo.isNullOrBlank()
    if (enrichment == null || missingLogo) {
        if (inLibrary) {
            // Only library items reach the addon, and the first result of its meta flow decides
            // what gets merged.
            val addonMeta = vm.streamSource.getMeta(apiType, itemId, sourceAddonBaseUrl).first(ActionSuspendLambda(2, 25, null))
            when (addonMeta) {
                is CatalogSuccess -> {
                    val meta = addonMeta.data
                    if (missingLogo) {
                        vm.applyMetaUpdate(itemId) { preview -> preview.copy(logo = meta.logo ?: preview.logo) }
                    } else {
                        // This fills only fields the preview lacks, except posterShape, which
                        // always takes the addon's value.
                        vm.applyMetaUpdate(itemId) { preview ->
                            preview.copy(
                                name = preview.name.ifBlank { meta.name },
                                poster = preview.poster ?: meta.poster,
                                posterShape = meta.posterShape,
                                background = preview.background ?: meta.background,
                                logo = preview.logo ?: meta.logo,
                                description = preview.description ?: meta.description,
                                releaseInfo = preview.releaseInfo ?: meta.releaseInfo,
                                imdbRating = preview.imdbRating ?: meta.imdbRating,
                                genres = preview.genres.ifEmpty { meta.genres }
                            )
                        }
                    }
                }
                else -> {
                    val failure = addonMeta as? ErrorResult
                    val errorCode = failure?.code
                    // An ErrorResult with code -9999 never queues a removal; every other result
                    // does, unless a meta failure is already recorded.
                    if ((failure !is ErrorResult || errorCode == null || errorCode != -9999) &&
                        !vm.metaFailures.value.containsKey(itemId)
                    ) {
                        vm.pendingRemovals.value = vm.pendingRemovals.value + itemId
                    }
                }
            }
        }
    }
    if (vm.focusedPreviewId.value == itemId) {
        vm.focusedPreviewId.value = null
    }
    // The preview is looked up again after the updates, so selectPreview gets the copy now held in
    // the tabs.
    val updated = vm.uiState.value.tabs.asSequence()
        .mapNotNull { tab -> tab.catalogRow?.items?.find { it.id == itemId } }
        .firstOrNull()
    if (updated != null) {
        vm.selectPreview(updated, itemId)
    }
    vm.processedIds.add(itemId)
    vm.refresh()
} }

package app.discover

import app.metadata.TmdbMetadataService
import catalog.CatalogRefresher
import focus.FocusRequester
import focusutil.tryRequestFocus
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

// Tries to focus the requester a few times; once it holds focus, refreshes, waits briefly and refreshes
// once more if focus can still be requested.
internal suspend fun retryCatalogRefresh(
    hasHighlight: Boolean,
    focusKey: String?,
    requester: FocusRequester,
    viewModel: CatalogRefresher,
) {
    // Without a highlight or a focus key there is nothing to restore, so neither focus nor refresh
    // is attempted.
    if (!hasHighlight || focusKey == null) return
    var restored = tryRequestFocus(3, requester)
    // Up to six more focus attempts 32 ms apart, about 192 ms at most; the loop stops trying once
    // one succeeds.
    repeat(6) {
        if (restored) return@repeat
        delay(32)
        restored = runCatching { requester.requestFocus() }.getOrDefault(false)
    }
    if (!restored) return
    runCatching { viewModel.refresh() }
    delay(48)
    // The second refresh runs only if focus can still be requested 48 ms after the first.
    val restoredAfterRetry = runCatching { requester.requestFocus() }.getOrDefault(false)
    if (restoredAfterRetry) {
        runCatching { viewModel.refresh() }
    }
}

// Loads both metadata variants concurrently and returns them as a pair.
internal suspend fun fetchPair(
    loadPrimaryMetadata: Boolean,
    metadataService: TmdbMetadataService,
    type: Int,
    loadExtendedMetadata: Boolean,
): Pair<Any?, Any?> = coroutineScope {
    // Both requests start before either is awaited. If one throws, coroutineScope cancels the
    // other and rethrows.
    val primaryDeferred = async { metadataService.fetchMetadata(loadPrimaryMetadata, type) }
    val extendedDeferred = async { metadataService.fetchExtendedMetadata(loadExtendedMetadata, type) }
    
    val primary = primaryDeferred.await()
    val extended = extendedDeferred.await()
    primary to extended
}

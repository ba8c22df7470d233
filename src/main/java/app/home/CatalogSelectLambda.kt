/*
 * Suspend block run in a coroutine scope that reconciles the home catalog rows with the selection
 * and cursor state. It first prunes both content caches to _retainKeys. It then clears a selection
 * whose item is gone, swaps a placeholder selection for the loaded item under the cursor, and
 * seeds a saved index of 0 for new non-empty rows. While _initialized is false and a focus request
 * is active, it places the cursor from that request and returns early. Otherwise it re-clamps the
 * cursor within its current catalog, or the first catalog when no label is set, and writes the
 * same key and index into several states.
 */
package app.home

import app.cache.ContentCache
import app.core.CarouselRowList
import app.core.HomeLookupIndex
import app.core.ReadOnlyMap
import app.state.CounterState
import app.state.MutableState
import app.sync2.ComposeHelpers
import kotlinx.coroutines.CoroutineScope

internal class CatalogSelectLambda(
    private val _catalogState: ContentCache,
    private val _retainKeys: HomeLookupIndex,
    private val _mirrorState: ContentCache,
    private val _selectedItem: MutableState<ItemStateEvent?>,
    private val _pendingSelection: MutableState<Any?>,
    private val _cursor: PageIndexHolder,
    private val _catalogSource: CarouselRowList,
    private val _initialized: MutableState<Boolean>,
    private val _request: CatalogFocusState,
    private val _context: HomeUiState,
    private val _keyByIndex: ReadOnlyMap<Int, String>,
    private val _currentKey: MutableState<String?>,
    private val _indexState: CounterState,
    private val _lastIndices: ContentCache,
    private val _streamState: MutableState<HeroPreview?>,
    private val _keyState: MutableState<String?>,
    private val _indexValue: MutableState<Int?>,
    private val _counter: CounterState,
    private val _reservedKeys: HomeLookupIndex,
    private val _catalogsByKey: ReadOnlyMap<String, CatalogGroup>,
    private val _placeholderState: MutableState<Any?>,
    private val _pendingKey: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val catalogs = _catalogSource.items

        // Both caches keep only keys also present in _retainKeys; every other entry is dropped.
        _catalogState.retainedKeys.retainAll(_retainKeys)
        _mirrorState.retainedKeys.retainAll(_retainKeys)

        // Clear the selection when its item is no longer present.
        val selected = _selectedItem.value
        if (selected != null) {
            when (val sel = selected.payload) {
                is CatalogFocusKey -> {
                    // Placeholder ids survive even when absent from _reservedKeys, because the
                    // next block swaps them for the loaded item.
                    if (!sel.itemId.startsWith("__placeholder_") && sel.itemId !in _reservedKeys.keys) {
                        _selectedItem.value = null
                        _pendingSelection.value = null
                    }
                }
                is CatalogPayloadUnsupported -> {
                    _selectedItem.value = null
                    _pendingSelection.value = null
                }
                is CatalogPayloadItem -> {
                    // Scans every catalog for an item payload whose focusKey equals the selected
                    // key; continue@outer skips the rest of a catalog after a match, and the flag
                    // stays true once set.
                    if (catalogs.isNotEmpty()) {
                        var selectionExists = false
                        outer@ for (catalog in catalogs) {
                            val catalogItems = catalog.items
                            if (catalogItems.isEmpty()) continue
                            for (catalogItem in catalogItems) {
                                val item = catalogItem.payload as? CatalogPayloadItem
                                if (item?.focusKey == selected.key) {
                                    selectionExists = true
                                    continue@outer
                                }
                            }
                        }
                        if (!selectionExists) {
                            _selectedItem.value = null
                            _pendingSelection.value = null
                        }
                    } else {
                        // With no catalogs at all, an item selection cannot exist, so it is
                        // cleared.
                        _selectedItem.value = null
                        _pendingSelection.value = null
                    }
                }
            }
        }

        // Replace a placeholder selection with the real item under the cursor once it has loaded.
        val selected1 = _selectedItem.value
        val selectedPayload2 = selected1?.payload as? CatalogFocusKey
        if (selected1 != null && selectedPayload2 != null && selectedPayload2.itemId.startsWith("__placeholder_")) {
            val key = _cursor.label
            val idx = _cursor.position
            val group = if (key != null) _catalogsByKey.map[key] else null
            // getOrNull turns an out-of-range cursor position or a missing group into null, which
            // leaves the placeholder selected until a later run.
            val resolvedItem = group?.items?.getOrNull(idx)?.payload as? CatalogFocusKey
            if (resolvedItem != null && !resolvedItem.itemId.startsWith("__placeholder_")) {
                _selectedItem.value = ItemStateEvent(resolvedItem.focusKey, resolvedItem)
                _placeholderState.value = null
                _pendingSelection.value = null
            }
        }

        catalogs.forEach { catalog ->
            val rowList = catalog.rowList
            val key = catalog.key
            // Only non-empty rows without a saved index get 0, so positions already saved for
            // existing rows are kept.
            if (rowList.items.isNotEmpty() && !_lastIndices.containsKey(key)) {
                _lastIndices.put(key, 0)
            }
        }

        // First pass: restore the requested focus position.
        if (!_initialized.value) {
            val request = _request
            if (request.active) {
                val focusKey = request.focusedCatalogKey
                    ?: when {
                        // Key choice: an explicit catalog key wins; focusIndex -1 means continue
                        // watching, but only when it is ready and non-empty; a non-negative index
                        // is looked up in _keyByIndex; any other case falls back to the first
                        // catalog below.
                        request.focusIndex == -1 && _context.continueWatchingReady && _context.continueWatchingItems.isNotEmpty() ->
                            "continue_watching"
                        request.focusIndex >= 0 -> _keyByIndex.map[request.focusIndex]
                        else -> null
                    }

                val group = focusKey?.let { _catalogsByKey.map[it] } ?: catalogs.firstOrNull()
                if (group != null) {
                    val rowList = group.rowList
                    val key = group.key
                    val targetId = request.itemIdByCatalog[key]
                    // A remembered item id that is no longer in the row gives 0. Without an id,
                    // fallbackIndex is clamped to the row, e.g. 7 with 3 items gives 2, -4 gives
                    // 0, and an empty row gives 0.
                    val targetIndex = if (targetId != null) {
                        val foundIndex = rowList.items.indexOfFirst { it.key == targetId }
                        if (foundIndex >= 0) foundIndex else 0
                    } else {
                        request.fallbackIndex.coerceAtLeast(0)
                            .coerceAtMost((rowList.items.size - 1).coerceAtLeast(0))
                    }

                    _cursor.label = key
                    _cursor.position = targetIndex
                    _currentKey.value = key
                    _indexState.update(targetIndex)
                    _lastIndices.put(key, targetIndex)
                    // If the target row has no hero preview at that index, the first item's
                    // preview is used.
                    _streamState.value = rowList.getOrNull(targetIndex)?.heroPreview
                        ?: rowList.firstOrNull()?.heroPreview
                    _keyState.value = key
                    _indexValue.value = targetIndex
                    _counter.update(_counter.current() + 1)
                    _initialized.value = true
                    // Returning here skips the regular restore below, so the request position is
                    // not overwritten by the saved index on the same run.
                    return
                }
            }
        }

        val previousKey = _cursor.label
        val hasSelection = previousKey != null
        // A label whose catalog has disappeared yields null and leaves the cursor untouched; only
        // a cursor with no label falls back to the first catalog.
        val group = previousKey?.let { _catalogsByKey.map[it] }
            ?: if (!hasSelection) catalogs.firstOrNull() else null

        if (group != null) {
            val rowList = group.rowList
            val key = group.key
            val savedIndex = _lastIndices[key]
            // The saved index is clamped to the current row size, e.g. saved 5 with 3 items gives
            // 2; a missing saved index gives 0.
            val newIndex = savedIndex?.coerceIn(0, (rowList.items.size - 1).coerceAtLeast(0)) ?: 0

            _cursor.label = key
            _cursor.position = newIndex
            _currentKey.value = key
            _indexState.update(newIndex)
            _lastIndices.put(key, newIndex)
            _streamState.value = rowList.getOrNull(newIndex)?.heroPreview
                ?: rowList.firstOrNull()?.heroPreview

            // Pending, key and index states are published, and ComposeHelpers.addToState is called
            // with 1 on _counter, only when no request is active and the cursor had no label
            // beforehand.
            if (!_request.active && !hasSelection) {
                _pendingKey.value = key
                _keyState.value = key
                _indexValue.value = newIndex
                ComposeHelpers.addToState(1, _counter)
            }
        }

        // An empty catalog list leaves _initialized false, so the request pass can still run once
        // catalogs arrive.
        if (!_initialized.value && catalogs.isNotEmpty()) {
            _initialized.value = true
        }
    }
}

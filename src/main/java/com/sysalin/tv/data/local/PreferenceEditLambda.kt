/*
 * Suspend helpers that apply small state changes. Some write preference entries through the editor
 * they receive, and others start coroutines in a scope or update Compose and view-model state.
 * None keeps state of its own, and each acts only on the objects passed in.
 */
package com.sysalin.tv.data.local

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ui.ScreenViewModel
import v4.b_2

internal suspend fun PreferenceEditLambda(
    id: Int,
    updater: b_2,
    key: String,
    value: String,
    settings: EntrySetStore,
) {
    // Any id other than 0 or 1 does nothing.
    when (id) {
        0 -> updater.f(KeyValueStore.keyFor(key), value)
        1 -> {
            // Drops the entry equal to key and every entry matched by value; writes only when something changed.
            val currentSet = updater.b(settings.entriesKey) as Set<String>? ?: emptySet()
            val filtered = currentSet.filter { it != key && !it.n0(value) }
            // Filtering only removes items, so an unchanged size means nothing was dropped and the
            // write is skipped.
            if (filtered.size != currentSet.size) {
                updater.e(settings.entriesKey, filtered.toSet())
            }
        }
    }
}

internal suspend fun storeSelection(
    updater: b_2,
    selection: Set<*>,
    store: MapPreferenceStore,
    entries: Map<*, *>,
) {
    // Both writes go through the same editor, the map after the codec has encoded it.
    updater.e(MapPreferenceStore.setKey, selection)
    updater.e(MapPreferenceStore.mapKey, store.codec.encode(entries))
}

@Suppress("UNCHECKED_CAST")
internal suspend fun launchUndispatched(
    scope: CoroutineScope,
    target: q2.a0,
    state: l0.h1_2,
    other: w0.b1,
) {
    // UNDISPATCHED runs each block on the caller's thread up to its first suspension, so the first
    // block reaches that point before the second one starts.
    val start = CoroutineStart.UNDISPATCHED
    scope.launch(start = start, block = l0.j0_2(target, state, null, 0) as suspend CoroutineScope.() -> Unit)
    scope.launch(start = start, block = ba.vb(11, target, other, null) as suspend CoroutineScope.() -> Unit)
}

internal suspend fun handleOpenState(
    state: y5.f0_2,
    requester: FocusRequester,
    current: MutableState<b2.i0_2?>,
    done: MutableState<Boolean>,
) {
    if (state.a() == y5.g0_2.Open) {
        val value = current.value
        if (value != null && !(value as b2.j0_2).a()) {
            requester.a()
        }
    }
    // done is set whether or not the state was Open.
    done.value = true
}

// Replaces the entries for the given keys with whether their mapped value is in the selected set.
internal suspend fun applySelectedValues(
    selected: Set<String>,
    viewModel: ScreenViewModel,
    keyToValue: LinkedHashMap<String, String>,
    replacedKeys: Set<String>,
) {
    viewModel.uiStateFlow.update { state ->
        val updates = buildMap {
            for ((entryKey, entryValue) in keyToValue) {
                put(entryKey, selected.contains(entryValue))
            }
        }
        // Kept entries keep their order. Adding the updates overwrites keys that already exist and
        // appends new ones in keyToValue order.
        val kept = LinkedHashMap<String, Boolean>()
        for ((entryKey, entryValue) in state.toggles) {
            if (!replacedKeys.contains(entryKey)) {
                kept[entryKey] = entryValue
            }
        }
        val merged = kept + updates
        // Returning the same state when nothing changed avoids a new emission. For example,
        // selected {"a"} with keyToValue {k1→"a", k2→"b"} yields k1=true and k2=false.
        if (state.toggles != merged) state.copy(toggles = merged) else state
    }
}

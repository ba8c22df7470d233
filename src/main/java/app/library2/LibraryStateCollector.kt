/*
 * Runs one long-lived job for LibraryViewModel, chosen by an integer kind. Kinds 0 to 7 each
 * collect one flow, or a combination of flows, and pass each value to a matching handler on the
 * owner. Any other kind waits a fixed time and then clears the UI notice.
 */
package app.library2

import app.sync.WatchProgressRepositoryImpl

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

class LibraryStateCollector(private val kind: Int, private val owner: LibraryViewModel) {
    suspend fun run() {
        // Kinds 0 to 7 return only when their flow completes. Kinds 3 to 7 use collectLatest, so a
        // new value cancels a handler still suspended on the previous one.
        when (kind) {
            0 -> owner.profileManager.activeProfileId.collect { owner.onActiveProfileChanged(it) }
            1 -> (owner.watchProgressRepository as WatchProgressRepositoryImpl).observeAllProgress().collect { owner.onWatchProgressChanged(it) }
            2 -> owner.watchedSeriesStateHolder.activeSeriesIds.collect { owner.onWatchedSeriesChanged(it) }
            // Only update lengths are passed on, and repeats are skipped: lengths 3, 3, 5 lead to
            // calls with 3 and then 5.
            3 -> owner.metaRepository.updates.map { it.length }.distinctUntilChanged().collectLatest { owner.onMetaChanged(it) }
            4 -> {
                val preferences = owner.layoutPreferenceDataStore
                combine(preferences.layoutLocation, preferences.layoutDisabled) { location, disabled -> location to disabled }
                    .collectLatest { owner.onLayoutChanged(it) }
            }
            5 -> owner.layoutPreferenceDataStore.continueWatchingEnabled.distinctUntilChanged().collectLatest { owner.onContinueWatchingToggled(it) }
            6 -> owner.layoutPreferenceDataStore.upcomingEnabled.distinctUntilChanged().collectLatest { owner.onUpcomingToggled(it) }
            // An identical profile and refresh-signal pair is dropped, so a reload runs only when
            // either one changes.
            7 -> combine(owner.profileManager.activeProfileId, owner.refreshSignal) { id, signal -> id to signal }
                .distinctUntilChanged()
                .collectLatest { owner.reloadForProfile(it) }
            8 -> {
                // Kind 8 clears the notice after 2800 ms; every other unlisted kind clears it
                // after 2200 ms.
                delay(2800)
                owner.uiState.update { it.copy(notice = null) }
            }
            else -> {
                delay(2200)
                owner.uiState.update { it.copy(notice = null) }
            }
        }
    }
}

/*
 * Opens the profile's own preferences store and forwards every value of its data flow to the
 * collector. The mode picks which mapping flow wraps that data.
 */
package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import mapping.LibraryPreferencesMappingFlow

// Switches to the "library_preferences" store of the given profile and emits its mapped values.
class ProfilePreferenceCollector(
    private val store: LibraryPreferencesDataStore,
    private val mode: Int,
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, profileId: Any?) {
        // profileId must be a Number or the cast throws, and toInt turns 3L into 3.
        val id = (profileId as Number).toInt()
        val data = (store.dataStoreFactory.forProfile(id, "library_preferences") as ProfileDataStore).data
        if (mode == 0) {
            collector.emitAll(LibraryPreferencesFlow(data, store, 2))
        } else {
            collector.emitAll(LibraryPreferencesMappingFlow(data, store, 9))
        }
    }
}

package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Boolean flag written inside a DataStore edit block; switchIndex selects which flag.
 */
class BooleanPrefWriteLambda(
    private val repository: FlagsDataStore,
    private val enabled: Boolean,
    private val switchIndex: Int
) {
    suspend operator fun invoke(prefs: MutablePreferences) {
        // Only index 0 writes the secondary flag. Every other index, including negatives, writes
        // the primary one.
        when (switchIndex) {
            0 -> prefs.set(repository.PREF_SECONDARY_ENABLED, enabled)
            else -> prefs.set(repository.PREF_PRIMARY_ENABLED, enabled)
        }
    }
}

package com.sysalin.tv.data.local

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import app.library.PreferenceKeys

/** Which profiles are locked on this device (store "profile_lock_state"). */
val Context.pinDataStore: DataStore<Preferences> by ProfileLockStatePrefs.dataStore

class PinRepository(context: Context) {
    val dataStore = context.pinDataStore
    val pinEnabledKey = PreferenceKeys.key("pin_enabled_map")

    /** Map of index to PIN-enabled state, parsed from comma-separated "index:flag" pairs. */
    val pinFlow: Flow<Map<Int, Boolean>> = dataStore.data.map { preferences ->
        val json = preferences[pinEnabledKey]
        parsePinMap(this, json)
    }

    /**
     * Replaces the stored locks with the account's PIN states (profile index as text to its state): a profile is
     * locked where its state is set; keys that are no index are skipped.
     */
    suspend fun setAllPinStates(states: Map<String, String?>) {
        val pins = states.mapNotNull { (index, state) -> index.toIntOrNull()?.let { it to (state != null) } }.toMap()
        // The write, app.sync.TaskContinuation task 6: "index:flag" pairs joined by commas.
        dataStore.edit { preferences -> app.sync.TaskContinuation(6, null, this, pins).run(preferences) }
    }

    companion object {
        private fun parsePinMap(@Suppress("UNUSED_PARAMETER") repo: PinRepository, json: String?): Map<Int, Boolean> {
            // A missing or blank stored string gives an empty map.
            if (json.isNullOrBlank()) return emptyMap()
            // Example: "0:true,1:false,x:true,2:TRUE" gives {0=true, 1=false}. If an index
            // repeats, the last pair wins.
            return json.split(",").mapNotNull { entry ->
                val parts = entry.split(":")
                // Only pairs with exactly one colon and a numeric index are kept. The flag must be
                // exactly "true" or "false".
                if (parts.size == 2) {
                    val index = parts[0].toIntOrNull() ?: return@mapNotNull null
                    val enabled = parts[1].toBooleanStrictOrNull() ?: return@mapNotNull null
                    index to enabled
                } else null
            }.toMap()
        }
    }
}

package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.MutablePreferences

/**
 * The sources automatic stream selection keeps to, written inside a DataStore edit block
 * (SyncSetLambda): kind 0 the chosen addons' names, any other the chosen plugins' names.
 */
class AutoSelectSourcesWriter(
    private val repository: PlayerSettingsDataStore,
    private val keys: Set<String>,
    private val kind: Int,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[if (kind == 0) repository.autoSelectAddonsKey else repository.autoSelectPluginsKey] = keys
    }
}

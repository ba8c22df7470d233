package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.MutablePreferences

/** Stores [source] as the profile's progress source (the edit block of WatchStateSyncCoordinator.syncProvider). */
class WatchProgressSourceUpdate(
    private val settings: TraktSettingsDataStore,
    private val source: WatchProgressSource,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[settings.nameKey] = source.name
    }
}

package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Stores [source] as the profile's progress source (the edit block of WatchStateSyncCoordinator.syncProvider), through
 * the first commit's writer of that key, ProfileNameWriter's last kind.
 */
class WatchProgressSourceUpdate(
    private val settings: TraktSettingsDataStore,
    private val source: WatchProgressSource,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        ProfileNameWriter(1, settings, source)(prefs)
    }
}

package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.sysalin.tv.domain.model.LibrarySourceMode

/** Stores [mode] as the profile's library source (the edit block of WatchStateSyncCoordinator.syncLibrarySource). */
class LibrarySourceModeUpdate(
    private val settings: TraktSettingsDataStore,
    private val mode: LibrarySourceMode,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[settings.librarySourceModeKey] = mode.name
    }
}

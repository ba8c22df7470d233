/*
 * Switches a profile's watch-progress source and library-source mode and refreshes the data behind
 * them. syncProvider and syncLibrarySource persist the new choice, then clear caches and trigger a
 * provider refresh. syncSelectedSources reconciles both settings with the set of selected
 * providers, restoring or remembering saved choices. The public entry points syncSelectedSources,
 * syncSource and syncLibraryMode share syncMutex. Every entry point re-checks the active profile
 * so that no refresh runs for a profile that is no longer active.
 */
package app.tracking

import androidx.datastore.preferences.core.edit
import app.async.open
import app.async.resolveSourceModes
import app.async.toSourceGroup
import app.async.toSourceGroupForMode
import app.profile.ProfileManager
import app.sync2.WatchedItemsSyncRepository
import app.sync2.StartupSyncService
import com.sysalin.tv.data.local.CwEnrichCache
import com.sysalin.tv.data.local.LibrarySourceModeUpdate
import com.sysalin.tv.data.local.ProfileNameWriter
import com.sysalin.tv.data.local.LibrarySourceType
import com.sysalin.tv.data.local.LocalDao
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.data.local.WatchedItemsPreferences
import com.sysalin.tv.data.local.WatchedSeriesStateHolder
import com.sysalin.tv.domain.model.LibrarySourceMode
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class WatchStateSyncCoordinator(
    private val settingsDataStore: TraktSettingsDataStore,
    private val progressProviders: ProviderRegistry,
    private val libraryProviders: TrackingProviderRegistry,
    private val startupSyncService: StartupSyncService,
    private val watchedItemsPreferences: WatchedItemsPreferences,
    private val watchProgressPreferences: LocalDao,
    private val watchedItemsSyncService: WatchedItemsSyncRepository,
    private val watchedSeriesStateHolder: WatchedSeriesStateHolder,
    private val continueWatchingEnrichmentCache: CwEnrichCache,
    private val profileManager: ProfileManager
) {
    val settingsState = settingsDataStore.settingsState
    val settingsUpdates = settingsDataStore.settingsUpdates
    /**
     * Serialises the three locked entry points. kotlinx Mutex is not reentrant, so syncProvider,
     * syncLibrarySource and syncWatchedItems must never take it, since they are called while it is
     * held.
     */
    private val syncMutex = Mutex()


    suspend fun syncProvider(source: LibrarySourceType, profileId: Int) {
        // The write is made for the given profile before the active check, so an inactive profile
        // still gets its stored setting updated.
        settingsDataStore.profileDataStore(profileId).edit(ProfileNameWriter(1, settingsDataStore, source))
        // Only the persisted write above applies to a non-active profile; cache clearing and
        // refresh are skipped.
        if (profileManager.activeProfileId.value != profileId) return
        continueWatchingEnrichmentCache.saveInProgressItems(emptyList(), true)
        continueWatchingEnrichmentCache.saveNextUpItems(emptyList())
        // Null when the source has no group or the registry has no provider for that group.
        val provider = source.toSourceGroup()?.let(progressProviders::getProvider)
        if (provider == null) {
            // With no provider, only SYSALIN_SYNC does work: it pulls watched items, then requests a
            // startup sync if the profile is still active once the pull finishes.
            if (source == LibrarySourceType.SYSALIN_SYNC) {
                syncWatchedItems(profileId)
                if (profileManager.activeProfileId.value == profileId) {
                    startupSyncService.requestSync()
                }
            }
            return
        }

        // Clear old source data before fetching the new one.
        if (provider.isExternal()) {
            // Only entries whose source matches this provider are dropped, so other sources'
            // progress survives.
            watchProgressPreferences.removeWhere(profileId) { item ->
                item.source == provider.source
            }
        }

        // Watched items and watched series are emptied before refreshProgress, so stale entries
        // from the previous source do not mix with the refreshed ones.
        watchedItemsPreferences.clear(profileId)
        watchedSeriesStateHolder.setWatchedSeries(emptySet())
        provider.refreshProgress(AddonRefreshRequest.USER_INITIATED)
    }


    suspend fun syncLibrarySource(mode: LibrarySourceMode, profileId: Int) {
        settingsDataStore.profileDataStore(profileId).open(LibrarySourceModeUpdate(settingsDataStore, mode, null))
        if (profileManager.activeProfileId.value != profileId) return
        // A mode with no source group, or a group with no registered provider, only persists the
        // setting.
        mode.toSourceGroupForMode()?.let { group ->
            val provider = libraryProviders.getProvider(group)
            provider?.refresh()
        }
    }


    /**
     * Example: the current source is SYSALIN_SYNC and the saved source is X, whose group is
     * selected. X is restored; if resolveSourceModes keeps it, the saved slot is cleared and
     * syncProvider(X) runs. If instead an external current source Y is replaced by something other
     * than the saved value, Y is saved for later.
     */
    suspend fun syncSelectedSources(selectedSources: Set<SyncProvider>): TrackingSourceSelection {
        return syncMutex.withLock {
            // The profile is captured once, and all reads and writes below use it even if the
            // active profile changes midway.
            val profileId = profileManager.activeProfileId.value
            val settings = TrackingSourceSelection(
                watchProgressSource = settingsDataStore.getWatchProgressSource(profileId),
                librarySourceMode = settingsDataStore.getLibrarySourceMode(profileId)
            )
            val savedSource = settingsDataStore.getSavedWatchProgressSource(profileId)
            val savedMode = settingsDataStore.getSavedLibrarySourceMode(profileId)
            val selected = selectedSources

            // A saved external source comes back once its provider is selected again.
            val restoredSource = savedSource?.takeIf {
                // A restore only replaces the fallback values SYSALIN_SYNC and LOCAL; any other
                // current choice is kept.
                settings.watchProgressSource == LibrarySourceType.SYSALIN_SYNC &&
                    it.toSourceGroup() in selected
            } ?: settings.watchProgressSource
            val restoredMode = savedMode?.takeIf {
                settings.librarySourceMode == LibrarySourceMode.LOCAL &&
                    it.toSourceGroupForMode() in selected
            } ?: settings.librarySourceMode
            val resolved = resolveSourceModes(
                TrackingSourceSelection(
                    watchProgressSource = restoredSource,
                    librarySourceMode = restoredMode
                ),
                selected
            )

            // On a profile switch, the resolved selection is returned without saving or refreshing
            // anything.
            if (profileManager.activeProfileId.value != profileId) return@withLock resolved

            if (settings.watchProgressSource != resolved.watchProgressSource) {
                // Remember a replaced external source so it can be restored later.
                if (resolved.watchProgressSource == savedSource) {
                    settingsDataStore.setSavedWatchProgressSource(null, profileId)
                } else if (settings.watchProgressSource.toSourceGroup() != null) {
                    settingsDataStore.setSavedWatchProgressSource(settings.watchProgressSource, profileId)
                }
                syncProvider(resolved.watchProgressSource, profileId)
            }

            if (settings.librarySourceMode != resolved.librarySourceMode) {
                if (resolved.librarySourceMode == savedMode) {
                    settingsDataStore.setSavedLibrarySourceMode(null, profileId)
                } else if (settings.librarySourceMode.toSourceGroupForMode() != null) {
                    settingsDataStore.setSavedLibrarySourceMode(settings.librarySourceMode, profileId)
                }
                syncLibrarySource(resolved.librarySourceMode, profileId)
            }

            resolved
        }
    }


    suspend fun syncWatchedItems(profileId: Int) {
        // Failures are swallowed, so syncProvider still reaches its startup-sync check after a
        // failed pull.
        runCatching { watchedItemsSyncService.pullWatchedItems(profileId) }
    }


    suspend fun syncSource(source: LibrarySourceType) {
        // Captured before waiting on the lock. If another profile becomes active meanwhile, the
        // call does nothing.
        val profileId = profileManager.activeProfileId.value
        syncMutex.withLock {
            if (profileManager.activeProfileId.value != profileId) return@withLock
            settingsDataStore.setSavedWatchProgressSource(null, profileId) // Forget the saved watch-progress source first.
            val currentSource = settingsDataStore.getWatchProgressSource(profileId)
            // The saved source is cleared even when no switch follows, so a manual choice always
            // cancels a pending restore.
            if (currentSource != source) {
                syncProvider(source, profileId)
            }
        }
    }


    suspend fun syncLibraryMode(mode: LibrarySourceMode) {
        // Same capture-then-recheck pattern as syncSource, applied to the library mode.
        val profileId = profileManager.activeProfileId.value
        syncMutex.withLock {
            if (profileManager.activeProfileId.value != profileId) return@withLock
            // Forget the saved library mode first.
            settingsDataStore.setSavedLibrarySourceMode(null, profileId)
            val settings = settingsDataStore.getLibrarySourceMode(profileId)
            // Re-selecting the current mode only clears the saved mode, without a refresh.
            if (settings != mode) {
                syncLibrarySource(mode, profileId)
            }
        }
    }


}

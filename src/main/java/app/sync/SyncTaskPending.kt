// Only a frame for kinds 0, 1, 3, 4, 9, 10, 12-14 and the else branch of app.sync.SyncTask (SyncTask.kt) moved
// aside unchanged: they need names no file of the build declares (see leftout.txt); the function and when
// lines around them are only a frame.
package app.sync

import android.util.Log
import androidx.compose.ui.focus.FocusRequester
import app.async.AppHelpers
import app.catalog.CatalogOrderUiState
import app.library2.LibraryViewModel
import app.library2.SortOption
import app.player.AudioOutputRoute
import app.player.EditLambda
import app.player.PlayerViewModel
import app.poster.CatalogSourceType
import app.settings.AuthViewModel
import app.settings.SelectMemberTier
import app.settings.TierSelection
import app.sync2.StartupSyncService
import app.ui.collections.CatalogRowCollector
import app.ui.collections.CatalogViewModel as CollectionsCatalogViewModel
import app.ui.detail.MetaDetailsViewModel
import app.ui.detail.requestFocusWithRetries
import com.sysalin.tv.data.local.LibraryEditLambda
import com.sysalin.tv.data.local.LibraryMutationStore
import com.sysalin.tv.data.local.PreferencesUpdateLambda
import com.sysalin.tv.data.local.SetUpdateLambda
import com.sysalin.tv.data.local.WatchedSeriesStateHolder
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.nextCatalogSkip
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/**
 * Runs one task chosen by taskKind using receiver, payload and profileId. Depending on the kind,
 * profileId acts as a page number, a stored value, a threshold or a profile id, and unknown kinds
 * take the last branch.
 */
internal suspend fun SyncTask.invokePending(input: Any?): Any? {
        when (this.taskKind) {
            0 -> {
                var repo = payload as LibraryRepository
                // input is passed as the first argument, and profileId supplies the page.
                var watchlistItems = repo.api.getUserWatchlist(
                    input as String, "me", "shows", "rank",
                    page = profileId
                )
                return watchlistItems
            }
            1 -> {
                var repo = receiver as TraktSyncRepository
                var items = payload as ArrayList<*>
                var traktRepo = repo
                traktRepo.sync(items, profileId)
                return Unit
            }
            3 -> {
                var playerViewModel = receiver as PlayerViewModel
                var localStore = playerViewModel.playbackIssueReportRepository
                var eventFlow = payload as AudioOutputRoute
                var actualKey = eventFlow.key
                // The preference key is scoped to the active profile id, which is read when the
                // task runs.
                var intValue: Int = (localStore.profileManager.activeProfileId.value as Number).toInt()
                var edit = localStore.store.edit(intValue, "audio_delay_route_preference")
                var onEvent = SetStringSuspendLambda(localStore, actualKey, profileId, null, 4)
                AppHelpers.runInTransaction(edit, onEvent)
                return Unit
            }
            4 -> {
                var store = (receiver as PlayerViewModel).serverStreams
                var key = payload as String
                // zero means "no value" and is stored as null
                val value: Int? = if (profileId != 0) profileId else null
                AppHelpers.runInTransaction(store.dataStore(), SetStringSuspendLambda(store, key, value, null, 11))
                return Unit
            }
            9 -> {
                var containerTag = payload as SelectMemberTier
                var showType = receiver as AuthViewModel
                var defaultCapacity = (containerTag as TierSelection).tier
                // a first tier selection also switches to the gold theme
                var disjointAction = 0
                // Gold is applied only when there was no current tier and the new tier is not
                // null; changing an existing tier or clearing it leaves the theme alone.
                if (showType.uiState.value.currentTier == null && defaultCapacity != null) {
                    disjointAction = 1
                }
                var ui = showType.tierPreferences
                AppHelpers.runInTransaction(ui.dataStore, EditLambda(15, defaultCapacity, ui, null))
                if (disjointAction != 0) {
                    var themeRepository = showType.themeRepository
                    val theme = AppTheme.GOLD
                    AppHelpers.runInTransaction(themeRepository.dataStore(), PreferencesUpdateLambda(26, themeRepository, theme, null))
                }
                return Unit
            }
            10 -> {
                val logTag = "StartupSyncService"
                val mutedTone = payload as StartupSyncService
                Log.d(logTag, "Manual addon sync starting for profile $profileId")
                // isSyncing is set before the pull and reset in finally, so it clears on both
                // success and failure, and addonsSynced is emitted either way.
                mutedTone.addonSyncManager.isSyncing = true
                try {
                    val addonNames = mutedTone.syncClient.pullAddons().getOrThrow()
                    mutedTone.addonSyncManager.fetch(addonNames, true)
                    Log.d(logTag, "Manual addon sync pulled ${addonNames.size} addons for profile $profileId")
                } catch (e: Exception) {
                    Log.e(logTag, "Manual addon sync failed for profile $profileId", e)
                } finally {
                    mutedTone.addonSyncManager.isSyncing = false
                    mutedTone.addonsSynced.tryEmit(Unit)
                }
                return Unit
            }
            12 -> {
                val unitKey = receiver as CatalogRow
                val trackIndex = payload as CollectionsCatalogViewModel
                var skipCount = unitKey.nextCatalogSkip()
                // The skip count comes from nextCatalogSkip, and the row's own catalog fields
                // select the catalog; results are tagged as the collections source.
                var sourceFlow = trackIndex.catalogRepository.getCatalog(
                    unitKey.addonBaseUrl, unitKey.addonId, unitKey.addonName, unitKey.catalogId,
                    unitKey.catalogName, unitKey.apiType, skipCount, unitKey.skipStep, unitKey.extraArgs,
                    unitKey.supportsSkip, CatalogSourceType.COLLECTIONS
                )
                // collect suspends until the flow completes, so this kind returns only after every
                // emitted value has reached the collector.
                sourceFlow.collect(CatalogRowCollector(trackIndex, profileId, 1))
                return Unit
            }
            13 -> {
                var loadingState = receiver as FocusRequester
                // Only a positive profileId triggers the focus request and the callback; zero or a
                // negative value does nothing.
                if (profileId > 0) {
                    requestFocusWithRetries(2, loadingState)
                    (payload as Function0<*>).invoke()
                }
                return Unit
            }
            14 -> {
                var repo = receiver as MetaDetailsViewModel
                var eventFlow = payload as String
                // The fetch result is returned to the caller unchanged.
                return repo.repository.fetch(profileId, eventFlow)
            }
            else -> {
                var viewModel = receiver as LibraryViewModel
                // The active id is read when the task runs, so if the profile has switched by
                // then, the sort choice is not written.
                var cacheDataStore = viewModel.profileManager.activeProfileId.value as Number
                // only the active profile's sort choice is stored
                if (cacheDataStore.toInt() == profileId) {
                    var repo: LibraryMutationStore = viewModel.libraryStore
                    var writeBuffer = (payload as SortOption).key
                    // The sort option's key is stored through the library store's data store
                    // inside a transaction.
                    AppHelpers.runInTransaction(repo.dataStore(), LibraryEditLambda(repo, writeBuffer, null, 2))
                }
                return Unit
            }
        }
}

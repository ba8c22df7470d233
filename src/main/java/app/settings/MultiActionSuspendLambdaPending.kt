// Only a frame for kinds 2, 3, 5-9, 11, 13, 15-17 and the last of app.settings.MultiActionSuspendLambda (MultiActionSuspendLambda.kt)
// moved aside unchanged: they name classes and members no built file holds; the function and when lines around them are only a frame.
package app.settings

import android.app.Activity
import android.util.Log
import androidx.datastore.preferences.protobuf.n_2
import androidx.lifecycle.viewModelScope
import app.addons.AddonManagerHolder
import app.async.AddonManagerImpl
import app.cache.CacheRepository
import app.datastore.PreferenceDataSource
import app.display.DisplayCapabilitiesDetector
import app.library2.LibraryMode
import app.library2.LibraryViewModel
import app.library2.ServersViewModel
import app.prefs.PreferencesEditor
import app.qr.QrCodeRenderer
import app.state.MutableValue
import app.ui.collections.CollectionManagementViewModel
import app.ui.collections.FolderDetailViewModel
import app.ui.content.ContentKeys
import app.ui.content.ContentScreenState
import com.sysalin.tv.R
import com.sysalin.tv.data.remote.supabase.DeviceLoginStartResult
import com.sysalin.tv.domain.model.MetaPreview
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.Call
import playback.DisplayCapabilities

/**
 * Runs one action chosen by startBackground, casting backgroundBase64 and stopBackground to that
 * action's two inputs. Kinds 6 and 11 return their own result, and every other branch returns
 * Unit.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun MultiActionSuspendLambda.invokePending(): Any? {
        when (this.startBackground) {
            2 -> {
                val activity = backgroundBase64 as Activity?
                val capabilities = stopBackground as MutableValue<DisplayCapabilities>
                // Detects the display capabilities from the host Activity, stores them and reports
                // the stored value. Without an Activity, a warning is logged and the stored value
                // stays as it was.
                if (activity != null) {
                    capabilities.value = DisplayCapabilitiesDetector.detect(activity)
                    DisplayCapabilitiesDetector.report(capabilities.value)
                } else {
                    Log.w("DisplayCapabilities", "Settings: could not resolve host Activity from LocalContext")
                }
            }

            3 -> {
                val categories = backgroundBase64 as ArrayList<SettingsSectionSpec>
                val selected = stopBackground as MutableValue<SettingsCategory>
                // Keep the current selection while it is still offered, otherwise fall back to the first entry.
                if (categories.none { it.category == selected.value }) {
                    // An empty category list falls back to APPEARANCE. For example, a selection
                    // missing from [A, B] becomes A's category.
                    selected.value = categories.firstOrNull()?.category ?: SettingsCategory.APPEARANCE
                }
            }

            5 -> {
                val scope = backgroundBase64 as CoroutineScope
                val call = stopBackground as Call
                // The call runs synchronously on the calling thread. Only a successful body is
                // read, in 16 KiB chunks, and the read stops early once the scope is inactive. use
                // closes the response in every case.
                try {
                    call.execute().use { response ->
                        if (response.isSuccessful) {
                            val input = response.body?.byteStream()
                            val buffer = ByteArray(16 * 1024)
                            // Drain the body without keeping it, so the response gets cached.
                            while (scope.isActive && (input?.read(buffer) ?: -1) != -1) {
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception is caught and passed with its message to n_2.t, so nothing
                    // propagates to the caller.
                    n_2.t(
                        "Preload background HTTP request cancelled or failed: ",
                        e.message,
                        "StreamScreenViewModel"
                    )
                }
            }

            6 -> {
                val repository = backgroundBase64 as CacheRepository
                val key = stopBackground as String
                // Deletes the key from the DAO first, then from the memory cache's key set. A
                // failure in either step returns Unit. Otherwise the result is what removeAll
                // returns.
                return try {
                    repository.dao.delete(key)
                    repository.memoryCache.keys.removeAll { it == key }
                } catch (_: Exception) {
                    Unit
                }
            }

            7 -> {
                val editor = backgroundBase64 as PreferencesEditor
                val source = stopBackground as PreferenceDataSource
                // Removes the source's preference key through the editor.
                editor.remove(source.preferenceKey)
            }

            8 -> {
                val filters = backgroundBase64 as List<String>
                val selectedFilter = stopBackground as MutableValue<String>
                // Resets the filter to "all" when the current one is no longer offered. For
                // example, "movie" against ["all", "series"] becomes "all".
                if (!filters.contains(selectedFilter.value)) {
                    selectedFilter.value = "all"
                }
            }

            9 -> {
                val holder = backgroundBase64 as AddonManagerHolder
                val addonId = stopBackground as String
                (holder.addonManager as AddonManagerImpl).removeAddon(addonId)
            }

            11 -> {
                val result = stopBackground as DeviceLoginStartResult
                // runCatching returns the QR rendering of the verification URI as a Result, so a
                // rendering failure comes back as a failed Result instead of being thrown.
                return runCatching {
                    QrCodeRenderer.render(420, 1, result.verificationUriComplete)
                }
            }

            13 -> {
                val items = backgroundBase64 as List<*>
                val viewModel = stopBackground as CollectionManagementViewModel
                // Replaces the collection view model's items, passing false as the second argument
                // to copy.
                viewModel.uiState.update { it.copy(items, false) }
            }

            15 -> {
                val (watchedMovieIds, watchedSeriesIds, previews) =
                    backgroundBase64 as Triple<Set<String>, Set<String>, List<MetaPreview>>
                val viewModel = stopBackground as FolderDetailViewModel
                // LinkedHashMap keeps the previews' order, and a later preview with the same watch
                // key overwrites an earlier one. Movies are checked in the movie set and series or
                // tv in the series set. Any other type is false.
                val statuses = LinkedHashMap<String, Boolean>()
                for (preview in previews) {
                    val key = ContentKeys.watchKey(preview.id, preview.apiType)
                    statuses[key] = when (preview.apiType) {
                        "movie" -> watchedMovieIds.contains(preview.id)
                        "series", "tv" -> watchedSeriesIds.contains(preview.id)
                        else -> false
                    }
                }
                // The state is replaced only when the map differs, but the displayed items are
                // refreshed in either case.
                viewModel.uiState.update { state ->
                    if (state.watchStatuses != statuses) state.copy(watchStatuses = statuses) else state
                }
                viewModel.refreshDisplayedItems()
            }

            16 -> {
                // Clears the selection unless the content screen state asks to retain it.
                if (!(backgroundBase64 as ContentScreenState).retainSelection) {
                    val selection = stopBackground as MutableValue<Any?>
                    selection.value = null
                }
            }

            17 -> {
                if (backgroundBase64 as LibraryMode == LibraryMode.Cloud) {
                    val viewModel = stopBackground as LibraryViewModel
                    val cloud = viewModel.uiState.value.cloud
                    // Starts a load only when the cloud state is neither loading nor loaded, so
                    // running this again does not start a second load.
                    if (!cloud.isLoading && !cloud.isLoaded) {
                        viewModel.loadWelveLix()
                    }
                }
            }

            else -> {
                if (backgroundBase64 as LibraryMode == LibraryMode.Servers) {
                    val viewModel = stopBackground as ServersViewModel
                    val version = viewModel.serversState.value.version
                    val lastVersion = viewModel.lastLoadedVersion
                    // Reloads when nothing has been loaded yet, when the version has changed since
                    // the last load (for example 3 then 4), or when servers is null.
                    if (lastVersion == null || lastVersion != version || viewModel.servers.value == null) {
                        // The version is recorded before launching, so a rerun with the same
                        // version is skipped. Cancelling the old job leaves only the newest load
                        // running.
                        viewModel.lastLoadedVersion = version
                        viewModel.loadJob?.cancel()
                        viewModel.loadJob = viewModel.viewModelScope.launch {
                            viewModel.loadServers()
                        }
                    }
                }
            }
        }
        // Branches without their own return end here with Unit.
        return Unit
}

/*
 * Two handlers that start background addon syncs and then set urlInput. onSyncSuccess syncs the
 * single addon at url in the view model's scope and clears urlInput. onFetchClicked syncs every
 * addon of the active profile in the startup service's scope and sets urlInput to url. Neither
 * waits for its sync to finish.
 */
package app.catalog

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class SyncAddonsAction(
    private val viewModel: AddonViewModel,
    private val url: String,
    private val urlInput: MutableState<String?>,
) {

    fun onSyncSuccess() {
        val fetchAddonInfo = FetchAddonInfo(viewModel, url)
        viewModel.viewModelScope.launch {
            fetchAddonInfo.syncAddon()
        }
        urlInput.value = null
    }

    fun onFetchClicked() {
        val startupService = viewModel.startupSyncService
        // The profile id is captured at click time, so switching profiles later does not change
        // which profile this sync targets.
        val profileId = startupService.profileManager.activeProfileId.value
        Log.d("StartupSyncService", "Manual addon sync enqueued for profile $profileId")
        startupService.scope.launch {
            startupService.syncAddonsForProfile(profileId)
        }
        urlInput.value = url
    }
}

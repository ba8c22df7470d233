package app.catalog

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.sync.AddonRepository
import app.fetch.CatalogSuccess
import app.fetch.ErrorResult
import app.sync.AddonRepositoryImpl
import app.sync2.StartupSyncService
import com.sysalin.tv.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The addon manager's state: the installed addons in the user's order, the install field and the
 * outcome of the last install. Installing reads the manifest at the field's URL and adds the
 * addon at the end; moving swaps an addon with its neighbour.
 */
class AddonViewModel(
    val addonRepository: AddonRepository,
    val startupSyncService: StartupSyncService,
    private val context: Context,
) : ViewModel() {
    val uiState = MutableStateFlow(
        AddonManagerUiState(
            isLoading = true,
            isInstalling = false,
            installUrl = "",
            installedAddons = emptyList(),
            error = null,
            transientMessage = null,
            transientMessageIsError = false,
            isQrModeActive = false,
            qrCodeBitmap = null,
            serverUrl = null,
            pendingChange = null,
        )
    )

    init {
        viewModelScope.launch {
            addonRepository.installedAddons.collect { addons ->
                uiState.update { it.copy(isLoading = false, installedAddons = addons) }
            }
        }
    }

    fun onEvent(event: AddonsEvent) {
        when (event) {
            is AddonsEvent.UpdateInstallUrl -> uiState.update { it.copy(installUrl = event.url, error = null) }
        }
    }

    /** A profile that uses the primary profile's addons can't change them. */
    fun isProfileLocked(): Boolean {
        val profile = startupSyncService.profileManager.activeProfile ?: return false
        return profile.usesPrimaryAddons && profile.id != 1
    }

    fun normalizeUrl(url: String): String = AddonRepositoryImpl.normalizeBaseUrl(url).lowercase()

    /** Installs the addon at the install field's URL; a blank field or a running install does nothing. */
    fun installAddon() {
        val url = uiState.value.installUrl.trim()
        if (url.isEmpty() || uiState.value.isInstalling || isProfileLocked()) return
        uiState.update { it.copy(isInstalling = true, error = null, transientMessage = null) }
        viewModelScope.launch {
            val result = addonRepository.fetchAddon(url)
            if (result is CatalogSuccess) {
                addonRepository.cacheAddons(listOf(result.data), replaceAll = false)
                uiState.update {
                    it.copy(isInstalling = false, installUrl = "", transientMessageIsError = false,
                        transientMessage = context.getString(R.string.addon_install_done, result.data.displayName))
                }
            } else {
                val message = context.getString(R.string.addon_install_error, (result as? ErrorResult)?.message ?: url)
                uiState.update { it.copy(isInstalling = false, error = message, transientMessage = message, transientMessageIsError = true) }
            }
        }
    }

    /** Turns the addon at [baseUrl] on or off; a locked profile changes nothing. */
    fun toggleAddon(baseUrl: String, enabled: Boolean) {
        if (isProfileLocked()) return
        store(uiState.value.installedAddons.map { if (normalizeUrl(it.baseUrl) == normalizeUrl(baseUrl)) it.copy(enabled = enabled) else it })
    }

    /** Uninstalls the addon at [baseUrl]; a locked profile changes nothing. */
    fun removeAddon(baseUrl: String) {
        if (isProfileLocked()) return
        store(uiState.value.installedAddons.filterNot { normalizeUrl(it.baseUrl) == normalizeUrl(baseUrl) })
    }

    private fun store(addons: List<com.sysalin.tv.domain.model.Addon>) {
        uiState.update { it.copy(installedAddons = addons) }
        viewModelScope.launch { addonRepository.cacheAddons(addons, replaceAll = true) }
    }

    /** Moves the addon at [baseUrl] one place up ([direction] -1) or down (1); at either end nothing moves. */
    fun insertBaseUrl(direction: Int, baseUrl: String) {
        if (isProfileLocked()) return
        val addons = uiState.value.installedAddons.toMutableList()
        val from = addons.indexOfFirst { normalizeUrl(it.baseUrl) == normalizeUrl(baseUrl) }
        val to = from + direction
        if (from < 0 || to !in addons.indices) return
        addons.add(to, addons.removeAt(from))
        store(addons)
    }
}

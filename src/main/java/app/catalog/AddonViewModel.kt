package app.catalog

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.sync.AddonRepository
import app.fetch.CatalogSuccess
import app.fetch.ErrorResult
import app.sync.AddonRepositoryImpl
import app.qr.QrCodeGenerator
import app.sync2.StartupSyncService
import com.sysalin.tv.R
import com.sysalin.tv.core.server.AddonConfigServer
import com.sysalin.tv.core.server.DeviceIpAddress
import com.sysalin.tv.data.local.CollectionsStore
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.Collection
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The addon manager's state: the installed addons in the user's order, the install field and the
 * outcome of the last install. Installing reads the manifest at the field's URL and adds the
 * addon at the end; moving swaps an addon with its neighbour. A phone on the same network can send a new
 * addon list through the config server ([startConfigServer]); the change waits in pendingChange for the
 * user's confirmation.
 */
class AddonViewModel(
    val addonRepository: AddonRepository,
    val startupSyncService: StartupSyncService,
    private val context: Context,
    val layoutPreferences: LayoutPreferenceDataStore,
    val collectionsStore: CollectionsStore,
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

    /** The home rows' stored order and hidden rows, and the profile's collections, as a pending change is previewed against them. */
    @Volatile var catalogOrder: List<String> = emptyList()
    @Volatile var disabledKeys: Set<String> = emptySet()
    @Volatile var collections: List<Collection> = emptyList()

    /** Custom catalog type labels; this build stores none, so an entry shows its catalog type. */
    val labels: Map<String, String> get() = emptyMap()

    var configServer: AddonConfigServer? = null

    init {
        viewModelScope.launch {
            ViewModelStateCollector(4, this@AddonViewModel).run(this)
        }
        viewModelScope.launch { layoutPreferences.catalogOrder.collect { catalogOrder = it } }
        viewModelScope.launch { layoutPreferences.disabledCatalogs.collect { disabledKeys = it.toSet() } }
        viewModelScope.launch { collectionsStore.collections.collect { collections = it } }
    }

    /** The home rows [addons] give, in the stored order, each marked hidden when its key is in [disabledKeys]. */
    fun buildEntries(addons: List<Addon>, labels: Map<String, String>, disabledKeys: Set<String>): List<AddonCatalogEntry> =
        addons.flatMap { addon ->
            addon.catalogs.filter { it.showInHome && !it.isSearchOnlyCatalog }.map { catalog ->
                val key = "${addon.id}_${catalog.apiType}_${catalog.id}"
                AddonCatalogEntry(key, key, null, catalog.name, addon.displayName, labels[catalog.apiType] ?: catalog.apiType, key in disabledKeys)
            }
        }.distinctBy { it.key }.sortedBy { entry -> catalogOrder.indexOf(entry.key).let { if (it < 0) Int.MAX_VALUE else it } }

    /**
     * Starts the config server (stopping an earlier one) and shows its address and QR code; without a
     * network address or a free port an error is shown instead.
     */
    fun startConfigServer() {
        val ip = DeviceIpAddress.get(context) ?: run {
            uiState.update { it.copy(error = context.getString(R.string.error_network_required)) }
            return
        }
        configServer?.stop()
        val server = AddonConfigServer.startOnAvailablePort({ uiState.value.installedAddons.map { it.baseUrl } }) { ActionDispatcher(1, this).invoke(it) }
        configServer = server
        if (server == null) {
            uiState.update { it.copy(error = context.getString(R.string.error_server_ports_unavailable)) }
            return
        }
        val url = "http://$ip:${server.listeningPort}"
        uiState.update { it.copy(serverUrl = url, qrCodeBitmap = QrCodeGenerator.generate(512, 4, url), isQrModeActive = true, error = null) }
    }

    /** Stops the config server; a change still waiting has no one to confirm it to and goes. */
    fun stopConfigServer() {
        configServer?.stop()
        configServer = null
        uiState.update { it.copy(isQrModeActive = false, qrCodeBitmap = null, serverUrl = null, pendingChange = null) }
    }

    /**
     * Applies the pending change: the proposed addons, in their order, become the installed list (a new
     * one is read from its manifest first); then the phone hears it was confirmed. When a new addon
     * can't be read, nothing changes and the error is shown.
     */
    fun onConfirm() {
        val change = uiState.value.pendingChange ?: return
        if (change.isApplying) return
        uiState.update { it.copy(pendingChange = change.copy(isApplying = true)) }
        viewModelScope.launch {
            val installed = uiState.value.installedAddons.associateBy { normalizeUrl(it.baseUrl) }
            val next = ArrayList<Addon>()
            for (url in change.proposedUrls) {
                val addon = installed[normalizeUrl(url)] ?: (addonRepository.fetchAddon(url) as? CatalogSuccess)?.data
                if (addon == null) {
                    val message = context.getString(R.string.addon_install_error, url)
                    uiState.update { it.copy(error = message, pendingChange = it.pendingChange?.copy(isApplying = false)) }
                    return@launch
                }
                next += addon
            }
            if (uiState.value.pendingChange?.requestId != change.requestId) return@launch
            saveAddons(next, replaceAll = true)
            configServer?.confirmChange(change.requestId)
            uiState.update { it.copy(installedAddons = next, pendingChange = null, error = null) }
        }
    }

    /** Rejects the pending change; the phone hears so. */
    fun onDismiss() {
        val change = uiState.value.pendingChange ?: return
        configServer?.rejectChange(change.requestId)
        uiState.update { it.copy(pendingChange = null) }
    }

    override fun onCleared() {
        configServer?.stop()
        configServer = null
    }

    fun onEvent(event: AddonsEvent) {
        when (event) {
            is AddonsEvent.UpdateInstallUrl -> onInstallUrlChange(event.url)
        }
    }

    /** The install field's text changed: the field hands it here (app.dispatch.FunctionRefAdapter 26/27). */
    fun onInstallUrlChange(url: String) {
        uiState.update { it.copy(installUrl = url, error = null) }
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
                saveAddons(listOf(result.data), replaceAll = false)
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

    /** Uninstalls the addon at [baseUrl]; a locked profile changes nothing. */
    fun removeAddon(baseUrl: String) {
        if (isProfileLocked()) return
        store(uiState.value.installedAddons.filterNot { normalizeUrl(it.baseUrl) == normalizeUrl(baseUrl) })
    }

    private fun store(addons: List<com.sysalin.tv.domain.model.Addon>) {
        uiState.update { it.copy(installedAddons = addons) }
        viewModelScope.launch { saveAddons(addons, replaceAll = true) }
    }

    /**
     * Stores a change the user made to the installed list; a signed-in account gets the whole list too
     * (RemoteSyncClient.saveOnIo), where a failed push is only logged.
     */
    suspend fun saveAddons(addons: List<Addon>, replaceAll: Boolean) {
        addonRepository.cacheAddons(addons, replaceAll)
        if (!startupSyncService.authManager.isAuthenticated()) return
        startupSyncService.remoteClient.saveOnIo(addonRepository.installedAddons.first())
            .onFailure { Log.w("AddonViewModel", "Addon push failed", it) }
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

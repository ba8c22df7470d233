/*
 * Holds the plugin settings screen's state in one StateFlow and changes it in response to
 * PluginAction events, calling PluginManager for each repository or scraper change and copying its
 * lists back into the state afterwards. The state is filled once, when profile plugins stop
 * loading. A local setup server can be started for a QR-code flow. Its callbacks read the current
 * state, and a change it proposes waits in pendingRepoChange until the user confirms or rejects
 * it. Enabling a scraper that PluginSafety flags also waits in pendingScraperEnable for
 * confirmation. Changes that add or remove repositories or flip the global switches are refused
 * for profiles that borrow the primary profile's plugins.
 */
package app.dialogs

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import grid.DeviceLoginCodeParser
import app.profile.ProfileManager
import com.sysalin.tv.R
import com.sysalin.tv.core.plugin.PluginManager
import com.sysalin.tv.core.plugin.PluginSafety
import com.sysalin.tv.core.server.DeviceIpAddress
import com.sysalin.tv.core.server.RepositoryConfigServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PluginViewModel(
    val pluginManager: PluginManager,
    private val profileManager: ProfileManager,
    @JvmField val context: Context
) : ViewModel() {
    /** The screen's state, as the invoker (PluginActionInvoker kind 6) reads it. */
    @JvmField val mutableState = MutableStateFlow(PluginUiState())
    /**
     * Same flow object as mutableState, so updates through either name reach every reader of
     * uiState.
     */
    private val _uiState = mutableState
    val uiState: StateFlow<PluginUiState> = _uiState.asStateFlow()

    /**
     * At most one setup server runs at a time: it is null when none is running, and every start
     * stops the previous one first.
     */
    private var setupServer: RepositoryConfigServer? = null

    /**
     * Only the latest add's scraper observer is kept, so repeated adds don't stack collectors
     * writing the same field.
     */
    private var scraperCollectJob: Job? = null

    /** The app's wordmark for the setup page, read once on first use (PluginActionInvoker's default kind). */
    @JvmField val lazyStartup: Lazy<ByteArray> = lazy(PluginActionInvoker(this, 8) as () -> ByteArray)

    init {
        viewModelScope.launch {
            // The combined value is ignored, and each emission only triggers a check of the
            // loading flag.
            combine(
                profileManager.activeProfileId,
                pluginManager.profilePluginsLoading
            ) { _, _ -> }.collect {
                // Until loading finishes the state keeps its defaults; the first emission with
                // loading false fills everything at once.
                if (!pluginManager.profilePluginsLoading.value) {
                    _uiState.update {
                        it.copy(
                            repositories = pluginManager.getRepositories(),
                            scrapers = pluginManager.getAllScrapersList(),
                            pluginsEnabled = pluginManager.isPluginsEnabled(),
                            groupStreamsByRepository = pluginManager.isGroupStreamsByRepositoryEnabled()
                        )
                    }
                    // Cancels this collecting coroutine, so the state is filled only once and
                    // later profile switches or reloads do not refill it here.
                    this.cancel()
                }
            }
        }
    }

    fun onEvent(event: PluginAction) {
        when (event) {
            is AddRepositoryAction -> addRepository(event.url)
            is RefreshRepositoryAction -> refreshRepository(event.repoId, false)
            is ToggleRepositoryAction -> toggleRepository(event.repoId)
            is ToggleScraperAction -> toggleScraper(event.scraperId, event.enabled)
            is ToggleAllScrapersInRepositoryAction -> toggleAllScrapersInRepository(event.repoId, event.enabled)
            is RemoveRepositoryAction -> deleteRepository(event.repoId)
            is SetPluginsEnabled -> setPluginsEnabled(event.enabled)
            is SetGroupStreamsByRepository -> setGroupStreamsByRepository(event.enabled)
            // Clears the last plugin test's results, diagnostics and scraper id together.
            ClearTestResultsAction -> clearTestResults()
            ClearError -> _uiState.update { it.copy(errorMessage = null) }
            ClearSuccess -> _uiState.update { it.copy(successMessage = null) }
            
            GenerateQrCodeAction -> generateQrCode()
            StopServerAction -> stopServer()
            // Does nothing when no change is pending, so a repeated or late confirm is ignored.
            ConfirmRepoChangeAction -> {
                val change = _uiState.value.pendingRepoChange
                if (change != null) {
                    // isConfirming is set before the work starts, so the screen can show progress
                    // while the sync runs.
                    _uiState.update { it.copy(pendingRepoChange = change.copy(isConfirming = true)) }
                    viewModelScope.launch {
                        try {
                            // The manifest cache is reset before the sync, so the proposed
                            // repositories are fetched fresh rather than taken from the cache.
                            pluginManager.resetManifestCache()
                            // Syncs the repositories to the proposed URL list, then clears earlier
                            // load errors and re-syncs the scheduler against the new set.
                            pluginManager.syncRepositories(change.proposedUrls)
                            pluginManager.clearScraperLoadErrors()
                            pluginManager.syncScheduler()
                            
                            _uiState.update {
                                it.copy(
                                    repositories = pluginManager.getRepositories(),
                                    scrapers = pluginManager.getAllScrapersList(),
                                    pendingRepoChange = null,
                                    successMessage = context.getString(R.string.plugin_change_applied),
                                    errorMessage = null
                                )
                            }
                            // The server is told only after the state shows the applied change; if
                            // the server was stopped meanwhile, nothing is sent.
                            setupServer?.confirmChange(change.changeId)
                        } catch (e: Exception) {
                            // On failure the server is stopped as well, which also drops the
                            // pending change and leaves QR mode.
                            _uiState.update { it.copy(errorMessage = e.message ?: context.getString(R.string.plugin_change_apply_failed)) }
                            stopServer()
                        }
                    }
                }
            }
            RejectRepoChangeAction -> {
                val change = _uiState.value.pendingRepoChange
                if (change != null) {
                    // The server learns of the rejection before the pending change is dropped
                    // locally.
                    setupServer?.rejectChange(change.changeId)
                    _uiState.update { it.copy(pendingRepoChange = null) }
                }
            }
            ConfirmScraperEnableAction -> {
                val pending = _uiState.value.pendingScraperEnable
                if (pending != null) {
                    _uiState.update { it.copy(pendingScraperEnable = null) }
                    viewModelScope.launch {
                        // Goes straight to PluginManager without the safety check in
                        // toggleScraper, since the user has just confirmed this scraper.
                        pluginManager.toggleScraper(pending.id, true)
                    }
                }
            }
            RejectScraperEnableAction -> {
                _uiState.update { it.copy(pendingScraperEnable = null) }
            }
        }
    }

    private fun generateQrCode() {
        // Without a device IP no URL can be built, so no server is started and an error is shown.
        val ip = DeviceIpAddress.get(context) ?: run {
            _uiState.update { it.copy(errorMessage = context.getString(R.string.error_network_required)) }
            return
        }
        
        setupServer?.stop()
        setupServer = null

        // The callbacks read uiState at call time, so the server sees current repositories
        // (PluginActionInvoker kind 6) and scrapers; an incoming change becomes
        // pendingRepoChange for the user to confirm. Its page shows the wordmark (kind 7).
        setupServer = RepositoryConfigServer.startOnAvailablePort(
            context,
            PluginActionInvoker(this, 6) as () -> List<RepositoryConfigServer.RepositoryInfo>,
            { changeId, urls, added, removed -> 
                _uiState.update { it.copy(pendingRepoChange = PendingRepoChange(changeId, urls, added, removed)) }
            },
            { _uiState.value.scrapers },
            PluginActionInvoker(this, 7) as () -> ByteArray,
        )
        
        // A null result means no port could be opened; the QR state is left unchanged apart from
        // the error.
        if (setupServer == null) {
            _uiState.update { it.copy(errorMessage = context.getString(R.string.error_server_ports_unavailable)) }
            return
        }
        
        val port = setupServer!!.listeningPort
        // The URL joins the device IP and the port the server actually bound, so it works only
        // from the same network.
        val url = "http://$ip:$port"
        
        // Generate QR code as bitmap
        val bitmap = DeviceLoginCodeParser.generateQrBitmap(512, 4, url)
        
        // errorMessage is cleared so an earlier network or port error does not show beside a
        // working QR code.
        _uiState.update {
            it.copy(
                serverUrl = url,
                qrBitmap = bitmap,
                isQrModeActive = true,
                errorMessage = null
            )
        }
    }

    private fun stopServer() {
        setupServer?.stop()
        setupServer = null
        // Resets every QR field and any pending change, so a change proposed through a stopped
        // server cannot be confirmed later.
        _uiState.update {
            it.copy(
                isQrModeActive = false,
                qrBitmap = null,
                serverUrl = null,
                pendingRepoChange = null
            )
        }
    }

    private fun addRepository(url: String) {
        // Blank input is rejected before any coroutine starts; other malformed URLs are left for
        // PluginManager to reject.
        if (url.isBlank()) {
            _uiState.update { it.copy(errorMessage = context.getString(R.string.plugin_error_invalid_url)) }
            return
        }

        viewModelScope.launch {
            // Profiles that use the primary profile's plugins can't add repositories; the call
            // returns without any message.
            if (usesPrimaryPlugins()) return@launch

            _uiState.update { it.copy(isLoading = true, errorMessage = null) }

            // Cancelar cualquier reinicio de instalación anterior
            pluginManager.cancelInstallRestart()

            pluginManager.addRepository(url)
                .onSuccess {
                    // Installation runs on the IO dispatcher in GlobalScope, so it outlives this
                    // ViewModel; an interruption is only logged.
                    kotlinx.coroutines.GlobalScope.launch(Dispatchers.IO) {
                        try {
                            pluginManager.installAllPluginsBlocking()
                        } catch (_: InterruptedException) {
                            Log.w("PluginViewModel", "installAllPluginsBlocking interrumpido")
                        }
                    }

                    // Actualizar UI de inmediato
                    _uiState.update {
                        // The repository list is read from the repositories flow here, while the
                        // other paths call getRepositories(); the error is cleared only while QR
                        // mode is active.
                        it.copy(
                            isLoading = false,
                            repositories = pluginManager.repositories.value,
                            scrapers = pluginManager.getAllScrapersList(),
                            errorMessage = if (it.isQrModeActive) null else it.errorMessage,
                            isQrModeActive = it.isQrModeActive,
                            qrBitmap = it.qrBitmap
                        )
                    }

                    // Observar scrapers cuando la instalación en segundo plano termine
                    scraperCollectJob?.cancel()
                    // Launched in the add's own coroutine, so it is a child of viewModelScope and
                    // ends with it.
                    scraperCollectJob = launch {
                        // Keeps scrapers in step as background installation adds them, until
                        // the next add replaces it or viewModelScope ends.
                        pluginManager.getAllScrapers().collect { scrapers ->
                            _uiState.update { it.copy(scrapers = scrapers) }
                        }
                    }
                }.onFailure { error ->
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = error.message ?: context.getString(R.string.plugin_error_add_failed)
                        )
                    }
                }
        }
    }

    /**
     * silent is false for the refresh event; with true, success sets no message and failure leaves
     * the state untouched.
     */
    private fun refreshRepository(repoId: String, silent: Boolean = false) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }

            pluginManager.refreshRepository(repoId)
                .onSuccess { result ->
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            scrapers = pluginManager.getAllScrapersList(),
                            successMessage = if (silent) {
                                null
                            } else if (result.failedEntries > 0 && result.totalEntries > 0) {
                                context.getString(R.string.plugin_refresh_partial, result.successfulEntries, result.totalEntries)
                            } else {
                                context.getString(R.string.plugin_refresh_success)
                            },
                            errorMessage = null
                        )
                    }
                }
                .onFailure { error ->
                    if (silent) return@onFailure
                    
                    // Only these exact messages map to localized text; any other non-null message
                    // is shown as it is.
                    val errorMsg = when (error.message) {
                        "Repository not found", "Repository not found after add", "Repository add failed" -> context.getString(R.string.plugin_error_not_found)
                        "Invalid manifest" -> context.getString(R.string.plugin_error_invalid_manifest)
                        else -> error.message ?: context.getString(R.string.plugin_error_refresh_failed)
                    }
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = errorMsg
                        )
                    }
                }
        }
    }

    private fun deleteRepository(repoId: String) {
        viewModelScope.launch {
            // Same restriction as adding: borrowed-plugin profiles can't remove repositories.
            if (usesPrimaryPlugins()) return@launch

            _uiState.update { it.copy(isLoading = true, errorMessage = null) }

            pluginManager.removeRepository(repoId)
            _uiState.update {
                it.copy(
                    isLoading = false,
                    repositories = pluginManager.getRepositories(),
                    scrapers = pluginManager.getAllScrapersList(),
                    successMessage = context.getString(R.string.plugin_delete_repo_success)
                )
            }
        }
    }

    private fun toggleRepository(repoId: String) {
        viewModelScope.launch {
            // Reads the stored flag and writes its negation, so the event needs no target value.
            val current = pluginManager.isRepositoryEnabled(repoId)
            pluginManager.setRepositoryEnabled(repoId, !current)
            _uiState.update {
                it.copy(
                    repositories = pluginManager.getRepositories(),
                    scrapers = pluginManager.getAllScrapersList()
                )
            }
        }
    }

    private fun toggleScraper(scraperId: String, enabled: Boolean) {
        // Looked up in the current state, so a scraper not yet listed skips the safety check
        // below.
        val scraper = _uiState.value.scrapers.find { it.id == scraperId }
        // The check runs only when enabling; disabling always goes straight through.
        if (enabled && scraper != null) {
            val isVideoEasy = PluginSafety.isVideoEasyScraper(
                scraper.id,
                scraper.name,
                scraper.filename
            )
            // A flagged scraper is not enabled here but parked as pendingScraperEnable until
            // ConfirmScraperEnableAction or RejectScraperEnableAction.
            if (isVideoEasy) {
                _uiState.update { it.copy(pendingScraperEnable = ScraperRef(scraper.id, scraper.name)) }
                return
            }
        }
        viewModelScope.launch {
            // Mode 1 toggles the single scraper with this id.
            ScraperToggleLambda(this@PluginViewModel, scraperId, enabled, 1)()
        }
    }

    private fun toggleAllScrapersInRepository(repoId: String, enabled: Boolean) {
        viewModelScope.launch {
            // Mode 0 passes the repository id in the scraper-id slot and toggles every scraper of
            // that repository.
            ScraperToggleLambda(this@PluginViewModel, repoId, enabled, 0)()
        }
    }

    private fun setPluginsEnabled(enabled: Boolean) {
        if (usesPrimaryPlugins()) return

        viewModelScope.launch {
            // PluginToggleAction: kind 1 writes the plugins switch.
            PluginToggleAction(1, this@PluginViewModel, enabled).perform()
            // The state changes only after the write returns, so the switch follows the stored
            // value.
            _uiState.update { it.copy(pluginsEnabled = enabled) }
        }
    }

    private fun setGroupStreamsByRepository(enabled: Boolean) {
        if (usesPrimaryPlugins()) return

        viewModelScope.launch {
            // Kind 0 writes the grouping switch.
            PluginToggleAction(0, this@PluginViewModel, enabled).perform()
            _uiState.update { it.copy(groupStreamsByRepository = enabled) }
        }
    }

    private fun clearTestResults() {
        _uiState.update {
            it.copy(
                testResults = null,
                testDiagnostics = null,
                testScraperId = null
            )
        }
    }

    /**
     * Returns false with no active profile and for the primary profile; otherwise it returns the
     * profile's own flag.
     */
    fun usesPrimaryPlugins(): Boolean {
        val profile = profileManager.getActiveProfile() ?: return false
        return !profile.isPrimary && profile.usesPrimaryPlugins
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the server with the ViewModel, so its port is not held after the screen goes away.
        setupServer?.stop()
        setupServer = null
    }

    companion object {
        /**
         * Trims, drops trailing slashes and lowercases, so "  Repo/Path//" becomes "repo/path".
         */
        fun normalizeUrl(url: String): String {
            return url.trim().trimEnd('/').lowercase()
        }
    }
}

/** The setup server's QR code as PluginViewModel writes and reads it; PluginUiState keeps it as qrCodeBitmap. */
private val PluginUiState.qrBitmap: android.graphics.Bitmap? get() = qrCodeBitmap

/** PluginUiState.copy under the QR code's name qrBitmap, with the fields PluginViewModel's setup-server updates set. */
private fun PluginUiState.copy(
    isLoading: Boolean = this.isLoading,
    repositories: List<com.sysalin.tv.domain.model.PluginRepository> = this.repositories,
    scrapers: List<com.sysalin.tv.domain.model.ScraperInfo> = this.scrapers,
    errorMessage: String? = this.errorMessage,
    isQrModeActive: Boolean = this.isQrModeActive,
    qrBitmap: android.graphics.Bitmap? = qrCodeBitmap,
    serverUrl: String? = this.serverUrl,
    pendingRepoChange: PendingRepoChange? = this.pendingRepoChange,
): PluginUiState = copy(
    isLoading = isLoading, repositories = repositories, scrapers = scrapers, errorMessage = errorMessage,
    isQrModeActive = isQrModeActive, qrCodeBitmap = qrBitmap, serverUrl = serverUrl, pendingRepoChange = pendingRepoChange,
)

/** The active profile, as PluginViewModel asks ProfileManager for it. */
private fun app.profile.ProfileManager.getActiveProfile() = activeProfile

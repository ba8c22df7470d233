/*
 * Applies each cloud library settings snapshot to the shared library state. On every call, invoke
 * first cancels the view model's refresh job if there is one, then writes the new state in a
 * compare-and-set retry loop, so fields that other writers change at the same time are kept. The
 * private copy overload at the bottom maps the names used here to the state's own fields.
 */
package app.library2

import app.welvelix.CloudFileType
import app.welvelix.WelveLixItem
import app.welvelix.WelveLixUiState

// Resets the cloud library part of the UI state whenever the cloud library settings change.
class LibraryStateUpdateLambda(private val host: LibraryViewModel) : suspend (WelveLixSettingsSnapshot) -> Unit {
    /**
     * All three branches clear the cloud items, providers, types, selections and error, and bump
     * the version. They differ only in the WelveLixUiState flags: disabled, enabled with no
     * connection keys, or enabled with keys.
     */
    override suspend operator fun invoke(state: WelveLixSettingsSnapshot) {
        val uiState = host._uiState
        if (!state.enabled) {
            // Cancelling before the write asks a refresh started under the old settings to stop;
            // with a null refreshJob nothing is cancelled.
            host.refreshJob?.cancel()
            // compareAndSet stores the copy only if the value still equals the one just read;
            // otherwise the loop reads again and rebuilds it. The version is recomputed on each
            // try, so one snapshot adds exactly one: if another writer moves it from 4 to 5 during
            // the first try, the retry writes 6.
            while (true) {
                val expected = uiState.value
                val current = expected
                if (uiState.compareAndSet(expected, current.copy(
                        welveLix = WelveLixUiState(true, false),
                        visibleCloudItems = emptyList(),
                        availableCloudProviders = emptyList(),
                        availableCloudTypes = emptyList(),
                        selectedCloudProvider = null,
                        selectedCloudType = null,
                        errorMessage = null,
                        welveLixSettingsVersion = current.welveLixSettingsVersion + 1
                )
                )
            ) break }
        } else if (state.connectionKeys.isEmpty()) {
            // Reached only when the settings are enabled but there are no connection keys.
            host.refreshJob?.cancel()
            while (true) {
                val expected = uiState.value
                val current = expected
                if (uiState.compareAndSet(expected, current.copy(
                        welveLix = WelveLixUiState(true, true),
                        visibleCloudItems = emptyList(),
                        availableCloudProviders = emptyList(),
                        availableCloudTypes = emptyList(),
                        selectedCloudProvider = null,
                        selectedCloudType = null,
                        errorMessage = null,
                        welveLixSettingsVersion = current.welveLixSettingsVersion + 1
                )
                )
            ) break }
        } else {
            // Reached when the settings are enabled and at least one connection key exists.
            host.refreshJob?.cancel()
            while (true) {
                val expected = uiState.value
                val current = expected
                if (uiState.compareAndSet(expected, current.copy(
                        welveLix = WelveLixUiState(false, true),
                        visibleCloudItems = emptyList(),
                        availableCloudProviders = emptyList(),
                        availableCloudTypes = emptyList(),
                        selectedCloudProvider = null,
                        selectedCloudType = null,
                        errorMessage = null,
                        welveLixSettingsVersion = current.welveLixSettingsVersion + 1
                )
                )
            ) break }
        }
    }
}

// The view model's state and its copy under the names this lambda writes them with.
private val LibraryViewModel._uiState get() = uiStateFlow
/**
 * The named argument selectedCloudProvider exists only in this overload, so calls that pass it
 * resolve here. The inner call uses selectedCloudProviderId, which this overload lacks, so it goes
 * to the state's own copy instead of recursing.
 */
private fun LibraryUiState.copy(
    welveLix: WelveLixUiState, visibleCloudItems: List<WelveLixItem>, availableCloudProviders: List<FilterOption>, availableCloudTypes: List<FilterOption>,
    selectedCloudProvider: String?, selectedCloudType: CloudFileType?, errorMessage: String?, welveLixSettingsVersion: Long,
) = copy(
    welveLix = welveLix, visibleCloudItems = visibleCloudItems, availableCloudProviders = availableCloudProviders, availableCloudTypes = availableCloudTypes,
    selectedCloudProviderId = selectedCloudProvider, selectedCloudType = selectedCloudType, errorMessage = errorMessage, welveLixSettingsVersion = welveLixSettingsVersion,
)

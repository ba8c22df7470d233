/*
 * Builds a list UI state from the catalogs, the action's pending key and error, and a flag that is
 * true only when enabled is true and catalogs is empty.
 */
package app.settings

import app.privavia.PrivaViaLibraryListOption

class AmbientCatalogsCombiner :
    suspend (List<PrivaViaLibraryListOption>, PrivaViaLibraryListsAction, Boolean) -> PrivaViaLibraryListsUiState {
    override suspend fun invoke(
        catalogs: List<PrivaViaLibraryListOption>,
        state: PrivaViaLibraryListsAction,
        enabled: Boolean,
    ): PrivaViaLibraryListsUiState =
        PrivaViaLibraryListsUiState(
            catalogs,
            state.pendingKey,
            enabled && catalogs.isEmpty(),
            state.error,
        )
}

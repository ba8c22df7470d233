/*
 * Screen state: list options, pending key, loading flag and error message.
 */
package app.settings

data class PrivaViaLibraryListsUiState(
    val lists: List<app.privavia.PrivaViaLibraryListOption>,
    val pendingKey: String?,
    val isLoading: Boolean,
    val errorMessage: String?,
)

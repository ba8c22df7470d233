package app.settings

/**
 * Null pendingKey or errorMessage means none is set.
 */
internal data class PrivaViaLibraryListsUiState(
    val lists: List<PrivaViaListModel>,
    val pendingKey: String?,
    val isLoading: Boolean,
    val errorMessage: String?,
)

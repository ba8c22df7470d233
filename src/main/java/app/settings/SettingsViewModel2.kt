package app.settings

import androidx.lifecycle.ViewModel
import app.sync5.CatalogRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Calls repository.refresh() once at construction, so loading starts before any screen collects
 * state.
 */
class SettingsViewModel2(
    val repository: CatalogRepository,
) : ViewModel() {
    val repositoryState = repository.state
    private val _uiState = MutableStateFlow(PlayerViewModel())
    val uiState: StateFlow<PlayerViewModel> = _uiState.asStateFlow()

    /**
     * Starts as null; null means there is no error to show.
     */
    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    init {
        repository.refresh()
    }
}

/** The servers page's own name for this view model (its switches' owner, ConnectionToggleAction and ServerMetadataItem). */
typealias AuthSource = SettingsViewModel2

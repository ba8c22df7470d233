package app.settings

import androidx.lifecycle.ViewModel
import app.sync5.CatalogRepository
import app.sync5.ErrorKind
import app.sync5.ServerException
import mediabrowser.ApiClient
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

    /**
     * Signs [request]'s user in at its server with [password] through the server's own client and
     * stores the token it answers under the server's key, as the servers' sync stores it. Null once
     * stored, else why it failed.
     */
    suspend fun signIn(request: ServerSignInRequest, password: String): ErrorKind? {
        val connection = repository.state.value.connections
            .firstOrNull { it.address == request.address && it.userName == request.username } ?: return ErrorKind.NOT_FOUND
        return try {
            val signIn = (request.provider as ApiClient).authenticateByName(request.address, request.username, password)
            val sessions = synchronized(repository.lock) { repository.serverSessions + (connection.serverKey to signIn.token) }
            repository.applyState(sessions, repository.state.value.connections, true)
            repository.setStatus(connection.id, null)
            null
        } catch (e: ServerException) {
            e.failure
        }
    }
}

/** The servers page's own name for this view model (its switches' owner, ConnectionToggleAction and ServerMetadataItem). */
typealias AuthSource = SettingsViewModel2

package app.settings

import androidx.lifecycle.ViewModel
import app.sync5.CatalogRepository
import app.sync5.ErrorKind
import app.sync5.ServerException
import app.sync5.ServerConnection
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

    /** The server kinds a server can be added for, Jellyfin then Emby, one add row each. */
    val providers: List<app.sync5.MediaServerClient> = listOf("jellyfin", "emby").map { repository.clientFor(it) }
    private val _uiState = MutableStateFlow(MediaServersUiState())
    val uiState: StateFlow<MediaServersUiState> = _uiState.asStateFlow()

    /**
     * Starts as null; null means there is no error to show.
     */
    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    /** The server whose libraries are being fetched (app.dispatch.ActionLambda 16); null while none is. */
    val connectingId = MutableStateFlow<String?>(null)

    init {
        repository.refresh()
    }

    /**
     * Signs [request]'s user in at its server with [password] through the server's own client and
     * stores the token it answers under the server's key, as the servers' sync stores it; a server
     * not stored yet (the add rows' sign-in) is stored with it. Null once stored, else why it failed.
     */
    suspend fun signIn(request: ServerSignInRequest, password: String): ErrorKind? {
        val connection = repository.state.value.connections
            .firstOrNull { it.address == request.address && it.userName == request.username }
        return try {
            val signIn = (request.provider as ApiClient).authenticateByName(request.address, request.username, password)
            if (connection == null) {
                // A new server (the add rows): stored with its token under a new id, as the account's servers are.
                val id = java.util.UUID.randomUUID().toString()
                val added = ServerConnection(id, request.provider.id, signIn.serverName, signIn.address, signIn.serverId, signIn.userId, signIn.userName, id)
                val sessions = synchronized(repository.lock) { repository.serverSessions + (id to signIn.token) }
                repository.applyState(sessions, repository.state.value.connections + added, true)
                return null
            }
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

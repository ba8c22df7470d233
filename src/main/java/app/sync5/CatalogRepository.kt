package app.sync5

import android.content.Context
import app.jellyfin.JellyfinApi
import app.profile.AuthProvider
import app.profile.ProfileManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json
import mediabrowser.ApiClient
import okhttp3.OkHttpClient

/**
 * The media servers (and their access tokens) of each profile, kept in private preferences as
 * one [StoredServers] entry per profile. [state] shows the active profile's servers.
 */
class CatalogRepository(
    context: Context,
    private val profileManager: javax.inject.Provider<ProfileManager>,
) : AuthProvider {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val json = Json { ignoreUnknownKeys = true }
    private val http by lazy { OkHttpClient() }

    private val mutableState = MutableStateFlow(ServersUiState())
    val state: StateFlow<ServersUiState> = mutableState.asStateFlow()

    private val mutableStoredChanges = MutableSharedFlow<Unit>(extraBufferCapacity = 16)

    /** One value each time a change made on this device (the servers page's) is stored; a pull from the account sends none. */
    val storedChanges: SharedFlow<Unit> = mutableStoredChanges

    /** The profile whose servers [state] holds; null until they are first read. */
    private var loadedProfileId: Int? = null

    /** The servers of the active profile, read again when another profile becomes active. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val serverStates: Flow<ServersUiState> = flow { emitAll(profileManager.get().activeProfileId) }
        .flatMapLatest { current(); state }

    /** The enabled servers of the active profile. */
    val servers: Flow<List<ServerConnection>> = serverStates.map { it.enabledConnections }

    /** The enabled server with [serverId], or null. */
    fun findServer(serverId: String): ServerConnection? =
        current().connections.find { it.id == serverId && it.enabled }

    /** Any stored server with [connectionId], enabled or not. */
    fun connectionFor(connectionId: String): ServerConnection? =
        current().connections.find { it.id == connectionId }

    /** [connectionFor] under the name the servers page's removal calls. */
    fun findConnection(connectionId: String): ServerConnection? = connectionFor(connectionId)

    /** Held while the stored tokens are read for a change. */
    val lock = Any()

    /** Where work that outlives a screen runs (a removed server's sign-out). */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The active profile's stored tokens, by each server's [ServerConnection.serverKey]. */
    val serverSessions: Map<String, String>
        get() = read(profileManager.get().activeProfileId.value).tokens

    /** A session of the stored server [connectionId] with its token; null without either. */
    fun sessionFor(connectionId: String): ServerSession? {
        val server = connectionFor(connectionId) ?: return null
        return serverSessions[server.serverKey]?.let { ServerSession(server, it) }
    }

    /**
     * Makes [connections] with [sessions] the active profile's servers, stored too when [persist]
     * (the servers page's removal).
     */
    fun applyState(sessions: Map<String, String>, connections: List<ServerConnection>, persist: Boolean) {
        val profileId = profileManager.get().activeProfileId.value
        val stored = read(profileId).copy(connections = connections, tokens = sessions)
        if (persist) prefs.edit().putString(key(profileId), json.encodeToString(StoredServers.serializer(), stored)).apply()
        loadedProfileId = profileId
        mutableState.value = mutableState.value.copy(connections = connections, revision = mutableState.value.revision + 1)
        if (persist) mutableStoredChanges.tryEmit(Unit)
    }

    /** Shows [failure] as server [connectionId]'s status; null clears it. */
    fun setStatus(connectionId: String, failure: String?) {
        val failures = mutableState.value.failures
        mutableState.value = mutableState.value.copy(failures = if (failure == null) failures - connectionId else failures + (connectionId to failure))
    }

    fun servers(): List<ServerConnection> = current().enabledConnections

    fun serverConnections(): List<ServerConnection> = current().enabledConnections

    /** The active profile's servers, read first when [state] holds another profile's or none. */
    private fun current(): ServersUiState {
        if (loadedProfileId != profileManager.get().activeProfileId.value) refresh()
        return state.value
    }

    /** The name a server's streams and catalogs are listed under. */
    fun serverLabel(server: ServerConnection): String = server.name.ifBlank { server.address }

    /**
     * Runs [block] with a client of the enabled server [connectionId] and a session holding the
     * server's stored token. An unknown server fails with NOT_FOUND, one without a token with
     * AUTHENTICATION.
     */
    suspend fun <T> withServerSession(connectionId: String, block: suspend (MediaServerClient, ServerSession) -> T): T {
        val server = findServer(connectionId) ?: throw ServerException(null, ErrorKind.NOT_FOUND)
        val token = read(profileManager.get().activeProfileId.value).tokens[server.credentialRef]
            ?: throw ServerException(null, ErrorKind.AUTHENTICATION)
        return block(clientFor(server), ServerSession(server, token))
    }

    /**
     * A Jellyfin server gets Jellyfin's endpoints; any other kind the shared (Emby) client's, its
     * token sent in EmbyApi's headers.
     */
    fun clientFor(server: ServerConnection): ApiClient = clientFor(server.providerId)

    /** The client of the server kind [providerId] (the servers page's add rows). */
    fun clientFor(providerId: String): ApiClient =
        if (providerId == "jellyfin") JellyfinApi(http, null) else ApiClient("X-Emby-Authorization", "X-Emby-Token", http, null)

    /** Starts playback of [target] on its server: the client, the session and the server's playback. */
    suspend fun openSession(target: ServerPlaybackTarget): Triple<MediaServerClient, ServerSession, ServerPlaybackSession> =
        withServerSession(target.item.connectionId) { client, session ->
            Triple(client, session, (client as ApiClient).startPlayback(session, ServerPlaybackRequest(target, PlaybackOptions(true), null, null)))
        }

    /** Reads the active profile's servers again. */
    fun refresh() {
        val profileId = profileManager.get().activeProfileId.value
        val stored = read(profileId)
        loadedProfileId = profileId
        mutableState.value = ServersUiState(
            connections = stored.connections,
            revision = mutableState.value.revision + 1,
        )
    }

    /**
     * Orders [connections] as [requestedIds] lists them; connections the list doesn't name keep
     * their order after those.
     */
    fun applyOrder(connections: List<ServerConnection>, requestedIds: List<Any?>): List<ServerConnection> {
        val byId = connections.associateBy { it.id }
        val ordered = requestedIds.mapNotNull { byId[it] }.distinct()
        return ordered + connections.filter { it !in ordered }
    }

    /**
     * Stores [servers], as the account keeps them, as [profileId]'s: each server with its token, in
     * the account's order.
     */
    fun replaceServers(profileId: Int, servers: List<SyncedServer>) {
        val stored = read(profileId).copy(
            connections = servers.map { ServerConnection(it.id, it.providerId, it.name, it.address, it.remoteServerId, it.remoteUserId, it.userName, it.id, it.libraries, it.enabled) },
            tokens = servers.associate { it.id to it.token },
        )
        prefs.edit().putString(key(profileId), json.encodeToString(StoredServers.serializer(), stored)).apply()
        if (profileManager.get().activeProfileId.value == profileId) refresh()
    }

    /** Stores the active profile's server [connectionId] with its libraries as [update] returns it (the servers page's library switches). */
    fun updateLibrary(connectionId: String, update: (ServerConnection) -> Any?) = updateConnection(connectionId, update)

    /** Stores the active profile's server [connectionId] as [update] returns it (the servers page's switches). */
    fun updateConnection(connectionId: String, update: (ServerConnection) -> Any?) {
        val profileId = profileManager.get().activeProfileId.value
        val stored = read(profileId)
        val connections = stored.connections.map { if (it.id == connectionId) update(it) as ServerConnection else it }
        prefs.edit().putString(key(profileId), json.encodeToString(StoredServers.serializer(), stored.copy(connections = connections))).apply()
        refresh()
        mutableStoredChanges.tryEmit(Unit)
    }

    /** [profileId]'s servers as the account keeps them, each with its token. */
    fun syncedServers(profileId: Int): List<SyncedServer> {
        val stored = read(profileId)
        return stored.connections.map {
            SyncedServer(it.id, it.providerId, it.name, it.address, it.remoteServerId, it.remoteUserId, it.userName,
                stored.tokens[it.credentialRef].orEmpty(), it.libraries, it.enabled)
        }
    }

    override suspend fun onProfileRemoved(profileId: Int) {
        prefs.edit().remove(key(profileId)).apply()
        if (profileManager.get().activeProfileId.value == profileId) refresh()
    }

    private fun read(profileId: Int): StoredServers {
        val text = prefs.getString(key(profileId), null) ?: return StoredServers()
        // A damaged entry reads as no servers rather than failing every screen.
        return runCatching { json.decodeFromString(StoredServers.serializer(), text) }.getOrDefault(StoredServers())
    }

    private fun key(profileId: Int) = "servers:$profileId"

    private companion object {
        const val PREFS_NAME = "media_servers"
    }
}

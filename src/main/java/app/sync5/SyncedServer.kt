package app.sync5

import kotlinx.serialization.Serializable

@Serializable
data class SyncedServer(
    val id: String,
    val providerId: String,
    val name: String,
    val address: String,
    val remoteServerId: String,
    val remoteUserId: String,
    val userName: String,
    val token: String,
    val libraries: List<ServerLibrary> = emptyList(),
    val enabled: Boolean = true,
    val paused: Boolean = false,
    val lastSyncOk: Boolean? = null,
) {
    /**
     * Keyed by provider, remote server and remote user rather than [id], so two entries for one
     * account share a key.
     */
    val cacheKey: String get() = serverCacheKey(providerId, remoteServerId, remoteUserId)

    /** Leaves the address, user and token out of logs. */
    override fun toString(): String = "SyncedServer(id=$id, provider=$providerId)"
}

/** One key per server account: provider, remote server and remote user, each trimmed and in lower case. */
fun serverCacheKey(providerId: String, remoteServerId: String, remoteUserId: String): String =
    listOf(providerId, remoteServerId, remoteUserId).joinToString(":") { it.trim().lowercase() }

/*
 * Serializable set of server connections, string-keyed tokens, an active flag and optional media
 * kinds, each defaulting to empty, false or null.
 */
package app.sync5

import kotlinx.serialization.Serializable

@Serializable
data class StoredServers(
    val connections: List<ServerConnection> = emptyList(),
    val tokens: Map<String, String> = emptyMap(),
    val active: Boolean = false,
    val aliases: List<ServerMediaKind>? = null,
) {
    /**
     * Prints only the connection count, so tokens are left out of the text.
     */
    override fun toString(): String = "StoredServers(connections=${connections.size})"

    companion object
}

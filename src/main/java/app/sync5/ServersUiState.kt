/*
 * Holds connections, string-keyed failure messages and a revision. enabledConnections returns a
 * new filtered list on each call.
 */
package app.sync5

data class ServersUiState(
    val connections: List<ServerConnection> = emptyList(),
    val failures: Map<String, String> = emptyMap(),
    val revision: Int = 0,
) {
    val enabledConnections: ArrayList<ServerConnection>
        get() = ArrayList(connections.filter { it.enabled })
}

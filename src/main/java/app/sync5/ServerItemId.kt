package app.sync5

/** One item of a connected media server: the connection it is reached through and its id there. */
data class ServerItemId(val connectionId: String, val itemId: String) {
    /** The item's key among all servers' items: connection id and item id joined by ':'. */
    fun key(): String = "$connectionId:$itemId"
}

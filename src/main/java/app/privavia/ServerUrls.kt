package app.privavia

/** Addresses derived from the configured backend's URL. */
object ServerUrls {
    /** The backend's realtime (websocket) address: its https or http scheme becomes wss or ws. */
    fun toRealtimeUrl(backendUrl: String): String = when {
        backendUrl.startsWith("https://") -> "wss://" + backendUrl.removePrefix("https://")
        backendUrl.startsWith("http://") -> "ws://" + backendUrl.removePrefix("http://")
        else -> backendUrl
    }
}

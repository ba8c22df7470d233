package server

/** A server listed on the server screen: its name and address. */
data class ServerEntry(val name: String, val url: String)

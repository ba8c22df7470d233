package server

/** A status line of the server screen. */
data class ServerStatus(val message: String)

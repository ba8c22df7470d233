package app.fetch

/**
 * The receive window that BufferedSocketFactory gives its sockets: SharedValueFactory case 0 works it
 * out once, on first use (8 MiB when the grant is used, else 0 for the system default).
 */
object SocketBuffers {
    val receiveBufferSize: Lazy<Int> = lazy { SharedValueFactory(0)() as Int }
}

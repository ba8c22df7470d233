package app.ixrivo

/** Where the Ixrivo account link stands: linked, waiting for the PIN to be approved, or not linked. */
enum class ConnectState {
    CONNECTED,
    AWAITING_APPROVAL,
    DISCONNECTED,
}

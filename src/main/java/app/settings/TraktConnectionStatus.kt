package app.settings

/**
 * Where the Trakt sign-in stands, as the Trakt settings show it: no account, a device code waiting
 * for the user's approval, or tokens held.
 */
enum class TraktConnectionStatus {
    DISCONNECTED,
    AWAITING_APPROVAL,
    CONNECTED,
}

/** The Trakt connection status, as the settings code names it. */
typealias ConnectionStatus = TraktConnectionStatus

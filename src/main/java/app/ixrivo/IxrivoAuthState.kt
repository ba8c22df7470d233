/*
 * Describes the account connection: login flag, identity, settings-fetch progress, any pending PIN
 * session and the last error, reduced to a ConnectState by connectState.
 */
package app.ixrivo

data class IxrivoAuthState(
    @JvmField val isAuthenticated: Boolean,
    @JvmField val username: String?,
    @JvmField val accountId: Long?,
    @JvmField val hasFetchedUserSettings: Boolean,
    @JvmField val settingsActivityWatermark: String?,
    @JvmField val pinSession: IxrivoPinSession?,
    @JvmField val error: IxrivoAuthError?
) {
    /**
     * Authentication wins over a pending PIN session, and error plays no part, so
     * isAuthenticated=false with a non-null pinSession gives AWAITING_APPROVAL.
     */
    fun connectState(): ConnectState {
        if (isAuthenticated) {
            return ConnectState.CONNECTED
        }
        if (pinSession != null) {
            return ConnectState.AWAITING_APPROVAL
        }
        return ConnectState.DISCONNECTED
    }

    /** connectState, as the settings page's collector (app.settings.ConnectionStateCollector) names it. */
    fun resolveState(): ConnectState = connectState()
}

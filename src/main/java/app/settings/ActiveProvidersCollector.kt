package app.settings

import app.ixrivo.IxrivoAuthState
import app.tracking.SyncProvider
import com.sysalin.tv.data.local.TraktAuthState
import episodemap.PrivaViaSettings

/**
 * Builds the set of sync providers that are currently active.
 */
internal class ActiveProvidersCollector(
    private val traktAccount: TraktAuthState,
    private val ixrivoAccount: IxrivoAuthState,
    private val privaViaConfig: PrivaViaSettings,
    private val expectedId: Int,
) {
    /**
     * Null means the id did not match. An empty set means it matched but no provider is active.
     */
    suspend fun collect(): Set<SyncProvider>? {
        // Returns null when the configuration does not match the expected id.
        val currentId = privaViaConfig.profile.id
        if (currentId != expectedId) return null
        // Include each provider only if it is active.
        return buildSet {
            if (traktAccount.hasTokens()) add(SyncProvider.TRAKT)
            if (ixrivoAccount.isAuthenticated) add(SyncProvider.IXRIVO)
            if (privaViaConfig.enabled) add(SyncProvider.PRIVAVIA)
        }
    }
}

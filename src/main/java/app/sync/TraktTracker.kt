package app.sync

import app.tracking.ProviderCapability
import app.tracking.ScrobbleProvider
import app.tracking.SyncProvider
import app.tracking.TrackingProvider
import app.tracking.TrackingProviderDescriptor
import com.sysalin.tv.data.local.AuthDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.stateIn

/**
 * Trakt as the tracking registries see it (as IxrivoTracker is Ixrivo): signed in while the stored
 * Trakt sign-in holds tokens; its scrobbles go through [scrobbler].
 */
class TraktTracker(
    authDataStore: AuthDataStore,
    private val scrobbler: TraktScrobbler
) : TrackingProvider {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override val descriptor = TrackingProviderDescriptor(
        id = SyncProvider.TRAKT,
        displayName = "Trakt",
        capabilities = setOf(ProviderCapability.AUTHENTICATION, ProviderCapability.SCROBBLE)
    )

    /** Signed in while the stored sign-in holds tokens (MappedFlow2 kind 12: MappingCollector 3). */
    @Suppress("UNCHECKED_CAST")
    override val state = (MappedFlow2(authDataStore.state, 12) as Flow<Boolean>)
        .stateIn(scope, SharingStarted.Eagerly, false)

    override val scrobbleProvider: ScrobbleProvider
        get() = scrobbler
}

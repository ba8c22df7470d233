/*
 * Registers Ixrivo as a tracking provider. It advertises authentication, library, watched,
 * progress and scrobble capabilities. Its state mirrors whether the auth repository reports a
 * signed-in user, and it passes scrobbling on to the injected handler.
 */
package app.ixrivo

import app.sync2.ComposeHelpers as AppHelpers
import app.tracking.ProviderCapability
import app.tracking.ScrobbleProvider
import app.tracking.SyncProvider
import app.tracking.TrackingProvider
import app.tracking.TrackingProviderDescriptor
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class IxrivoTracker(
    authRepository: IxrivoAuthRepository,
    private val scrobbler: IxrivoScrobbleHandler
) : TrackingProvider {
    /**
     * The SupervisorJob keeps one failing child from cancelling the scope that collects the auth
     * state.
     */
    private val scope = AppHelpers.createIoScope(SupervisorJob())

    override val descriptor = TrackingProviderDescriptor(
        id = SyncProvider.IXRIVO,
        displayName = "Ixrivo",
        capabilities = setOf(
            ProviderCapability.AUTHENTICATION,
            ProviderCapability.LIBRARY_READ,
            ProviderCapability.LIBRARY_WRITE,
            ProviderCapability.WATCHED_READ,
            ProviderCapability.WATCHED_WRITE,
            ProviderCapability.PROGRESS_READ,
            ProviderCapability.PROGRESS_WRITE,
            ProviderCapability.SCROBBLE
        )
    )

    /**
     * Eager sharing starts collecting at construction, and the current auth value seeds the state
     * so it is correct before the first emission.
     */
    override val state = authRepository.authState
        .map { it.isAuthenticated }
        .stateIn(scope, SharingStarted.Eagerly, authRepository.authState.value.isAuthenticated)

    /**
     * Every access returns the same handler that was passed to the constructor.
     */
    override val scrobbleProvider: ScrobbleProvider
        get() = scrobbler
}

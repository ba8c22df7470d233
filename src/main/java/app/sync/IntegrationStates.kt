package app.sync

import app.ixrivo.IxrivoAuthRepository
import app.privavia.PrivaViaAccountRepository
import app.profile.ProfileManager
import app.settings.IntegrationsViewModel
import app.settings.ProgressCollector
import app.settings.TrackingSettingsUiState
import app.tracking.SyncProvider
import com.sysalin.tv.data.local.AuthDataStore
import kotlinx.coroutines.flow.combine

/**
 * Feeds the integrations page's state: the active profile's stored sources and anime id source,
 * and which trackers are signed in (Trakt with tokens, Ixrivo authenticated, PrivaVia connected
 * for the active profile). Each state goes to [viewModel] through ProgressCollector kind 0, which
 * hands the signed-in trackers to the sync coordinator.
 */
suspend fun collectIntegrationStates(
    traktAuth: AuthDataStore,
    ixrivoAuth: IxrivoAuthRepository,
    privaViaAuth: PrivaViaAccountRepository,
    profiles: ProfileManager,
    viewModel: IntegrationsViewModel,
) {
    val providers = combine(traktAuth.state, ixrivoAuth.authState, privaViaAuth.authState, profiles.activeProfileId) { trakt, ixrivo, privaVia, profileId ->
        buildSet {
            if (trakt.hasTokens) add(SyncProvider.TRAKT)
            if (privaVia.connected && privaVia.profileId == profileId) add(SyncProvider.PRIVAVIA)
            if (ixrivo.isAuthenticated) add(SyncProvider.IXRIVO)
        }
    }
    val store = viewModel.settingsStore
    combine(providers, store.settingsState, store.settingsFlow) { connected, sources, animeIdSource ->
        TrackingSettingsUiState(sources.watchProgressSource, sources.librarySourceMode, connected, animeIdSource, isReady = true)
    }.collect(ProgressCollector(0, viewModel, privaViaAuth, profiles))
}

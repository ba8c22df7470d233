package app.settings

import app.privavia.PrivaViaAccountRepository
import app.profile.ProfileManager
import kotlinx.coroutines.flow.FlowCollector

class ProgressCollector(
    private val kind: Int,
    private val owner: Any,
    private val source: Any,
    private val contentId: Any,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            // Always publishes the state. The data is submitted only when the state is ready and
            // the authorized profile matches the active profile.
            0 -> {
                val state = value as TrackingSettingsUiState
                val vm = owner as IntegrationsViewModel
                vm.mutableState.value = state
                if (state.isReady) {
                    val authorizedProfileId = (source as PrivaViaAccountRepository).currentAuthorization().profileId
                    val profileId = ((contentId as ProfileManager).activeProfileId.value as Number).toInt()
                    if (authorizedProfileId == profileId) {
                        @Suppress("UNCHECKED_CAST")
                        vm.sourceController.syncSelectedSources(state.connectedProviderIds as Set<app.tracking.SyncProvider>)
                    }
                }
            }
            // Kinds 1-3 and the last are in left-out ProgressCollectorPending.kt (see leftout.txt).
            else -> error("ProgressCollector kind $kind is not in the build")
        }
    }
}

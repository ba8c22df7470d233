package app.catalog.prefetch

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class P2pEnableAction(
    @JvmField val owner: BellebexSettingsDataStore,
    @JvmField val loadingState: MutableState<Boolean>,
    @JvmField val pendingRequest: MutableState<AspectMode?>,
    @JvmField val context: Context,
    @JvmField val scope: CoroutineScope,
    @JvmField val enabled: Boolean,
    streamsState: MutableState<*>,
    sourcesState: MutableState<*>,
    @JvmField val onResult: Function1<*, *>,
    @JvmField val selectedState: MutableState<*>,
    @JvmField val errorState: MutableState<*>
) : () -> Unit {
    @JvmField
    val streamsState: State<*> = streamsState

    @JvmField
    val sourcesState: State<*> = sourcesState

    /**
     * P2P is enabled and loading cleared before the pending request is resumed. pendingRequest is
     * read and then nulled, so it must be non-null here, otherwise the !! throws
     * NullPointerException. setP2pEnabled suspends (the torrent settings store), so this runs in
     * [scope] and resumes once P2P is stored.
     */
    override fun invoke() {
        scope.launch { enableAndResume() }
    }

    private suspend fun enableAndResume() {
        val owner = this.owner
        owner.preferences.setP2pEnabled(true)
        this.loadingState.value = false
        val pending = this.pendingRequest.value!!
        this.pendingRequest.value = null
        PartyHost.resumePendingRequest(
            owner,
            this.context,
            this.scope,
            this.enabled,
            this.streamsState,
            this.sourcesState,
            this.pendingRequest,
            this.loadingState,
            this.onResult,
            this.selectedState,
            this.errorState,
            pending
        )
    }
}

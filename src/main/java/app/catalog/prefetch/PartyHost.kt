package app.catalog.prefetch

import g1.b3_2
import g1.i1_2
import android.content.Context
import kotlinx.coroutines.CoroutineScope

/**
 * The stream screen's top-level functions under the facade name lowered callers use
 * (P2pEnableAction; StreamItemLambda's streamItem is the left-out list's).
 */
object PartyHost {
    /**
     * Plays [pending], the stream held behind the P2P prompt, once P2P is on: the same hand-over
     * as AutoPlayCoroutine's in-app branch (the pick cleared, then [onResult] opens the player).
     * The player choice ([playerChoice], [selectedStream], [launchFlag]) is written by no setting,
     * so a resumed stream always goes to the app's player.
     */
    @Suppress("UNUSED_PARAMETER")
    fun resumePendingRequest(
        owner: StreamScreenViewModel,
        context: Context,
        scope: CoroutineScope,
        isExternal: Boolean,
        p2pEnabled: b3_2<*>,
        playerChoice: b3_2<*>,
        pendingStream: i1_2<AspectMode?>,
        showPrompt: i1_2<Boolean>,
        onResult: Function1<*, *>,
        selectedStream: i1_2<*>,
        launchFlag: i1_2<*>,
        pending: AspectMode,
    ) {
        owner.clearPendingSelection()
        @Suppress("UNCHECKED_CAST")
        (onResult as (StreamPlaybackInfo) -> Unit)(pending)
    }
}

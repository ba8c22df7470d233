/*
 * Runs as a suspend block against the owner's uiState. Mode 0 maps uiState, skips repeated equal
 * values and restarts its handler on each new value, cancelling the previous run. Other modes wait
 * 1600 ms, then remove every item tag whose status is ResultCode.ERROR through a single update
 * call.
 */
package app.catalog.prefetch

import app.sync.MappedFlow2
import app.ui2.ResultCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update

// Mode 0 follows state changes; any other mode drops failed items after a short delay.
class FailedItemsRemover(@JvmField val owner: BellebexSettingsDataStore, @JvmField val mode: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (mode == 0) {
            MappedFlow2(owner.uiState, 14).distinctUntilChanged()
                .collectLatest(androidx.lifecycle.r_2(9, owner, null))
        } else {
            delay(1600L)
            owner.uiState.update { state ->
                val kept = state.itemTags.filterNot { it.status == ResultCode.ERROR }
                // Returning the same state when nothing was removed avoids a needless copy; for
                // example, five tags with two errors yield a copy holding three.
                val updated = if (kept.size == state.itemTags.size) state else state.copy(itemTags = kept)
                if (updated != state) updated else state
            }
        }
    }
}

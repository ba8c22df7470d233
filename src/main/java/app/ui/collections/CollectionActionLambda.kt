/*
 * A no-argument callback that, depending on its kind, either launches a coroutine on a
 * ContextHolder's viewModelScope or forwards its index to a CounterState. The CounterState
 * constructor always fixes kind 2, so that path takes the else branch; the ContextHolder
 * constructor takes kind from the caller.
 */
package app.ui.collections

import androidx.lifecycle.viewModelScope
import app.player.SeasonCountFetcher
import app.sync.IoBlock
import kotlinx.coroutines.launch
import state.CounterState

class CollectionActionLambda : () -> Unit {
    val kind: Int
    val index: Int
    val target: Any

    constructor(index: Int, counterState: CounterState) {
        kind = 2
        this.index = index
        target = counterState
    }

    constructor(viewModel: ContextHolder, index: Int, kind: Int) {
        this.kind = kind
        target = viewModel
        this.index = index
    }

    // kind 0 and 1 act on a ContextHolder, any other kind updates a CounterState
    override fun invoke() {
        when (kind) {
            0 -> {
                val viewModel = target as ContextHolder
                // Index 0 launches nothing, so IoBlock only ever receives a positive index.
                if (index > 0) {
                    viewModel.viewModelScope.launch(block = IoBlock(viewModel, index))
                }
            }
            1 -> {
                val viewModel = target as ContextHolder
                val collections = viewModel.uiState.value.collections
                val lastIndex = collections.size - 1
                // With four collections lastIndex is 3, so only indexes 0 to 2 launch the fetcher;
                // an empty list gives -1, so nothing runs.
                if (index < lastIndex) {
                    viewModel.viewModelScope.launch(block = SeasonCountFetcher(index, collections, viewModel))
                }
            }
            else -> (target as CounterState).update(index)
        }
    }
}

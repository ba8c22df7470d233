package app.discover

import androidx.compose.runtime.MutableState
import app.ui.collections.CollectionEditorViewModel

/**
 * A folder source row's remove button (app.ui.collections.CollectionSourceRow): the source at [index] waits for its
 * removal to be confirmed. The row's [state] it is built with stays unread: no caller shows what it holds.
 */
class RemoveSourceClickHandler(
    @Suppress("unused") private val state: MutableState<Any?>,
    private val viewModel: CollectionEditorViewModel,
    private val index: Int,
) : () -> Unit {
    override fun invoke() = viewModel.updateState { copy(pendingSourceRemoval = index) }
}

package app.settings

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.dispatch.LoadAction
import app.flow.MultiCaseSuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class KeyListCallback(
    private val viewModel: AmbientModeViewModel,
    private val showDialog: MutableState<Boolean>,
    private val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(obj: Any?) {
        // kind 0 expects an Int count (the idle minutes); any other kind expects a list of catalog keys.
        when (kind) {
            0 -> {
                val count = obj as Int
                // The launch { LoadAction(viewModel, count) } only built the block; it runs as the launch's block.
                viewModel.viewModelScope.launch(block = LoadAction(viewModel, count))
                // The dialog closes immediately, without waiting for the launched work.
                showDialog.value = false
            }
            else -> {
                val keys = obj as List<*>
                viewModel.viewModelScope.launch(block = MultiCaseSuspendLambda(4, viewModel, keys, null) as suspend CoroutineScope.() -> Unit)
                showDialog.value = false
            }
        }
    }
}

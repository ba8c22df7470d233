package app.settings

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.dispatch.LoadAction
import app.flow.MultiCaseSuspendLambda
import kotlinx.coroutines.launch

class KeyListCallback(
    private val viewModel: AmbientModeViewModel,
    private val showDialog: MutableState<Boolean>,
    private val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(obj: Any?) {
        // kind 0 expects an Int count; any other kind expects a List of AmbientModeKey.
        when (kind) {
            0 -> {
                val count = obj as Int
                viewModel.viewModelScope.launch {LoadAction(viewModel, count)}
                // The dialog closes immediately, without waiting for the launched work.
                showDialog.value = false
            }
            else -> {
                val keys = obj as List<AmbientModeKey>
                viewModel.viewModelScope.launch {MultiCaseSuspendLambda(4, viewModel, keys)}
                showDialog.value = false
            }
        }
    }
}

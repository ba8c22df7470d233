/*
 * Shows a short toast for the message currently held in a state, reading the state once per
 * invocation. Kind 0 reads MessageUiState.message, and every other kind reads
 * ErrorUiState.errorMessage. A null message shows nothing.
 */
package app.settings

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// Coroutine body that shows the message held by the observed state as a toast
internal class ToastErrorCollector(
    val context: Context,
    val state: MutableState<*>,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                val uiState = state.value as MessageUiState
                val error = uiState.message
                if (error != null) {
                    val context = context
                    // 0 is the value of Toast.LENGTH_SHORT.
                    val dur = 0
                    Toast.makeText(context, error, dur).show()
                }
                return
            }
            else -> {
                // The cast throws if the state holds anything other than an ErrorUiState.
                val state = state.value as ErrorUiState
                val errorMessage = state.errorMessage
                if (errorMessage != null) {
                    Toast.makeText(context, errorMessage, 0).show()
                }
            }
        }
    }
}

/*
 * Guards and starts a speed test: invoke checks that the action is enabled, idle and has a URL,
 * then launches runSpeedTest in the given scope with the state holders it will update.
 */
package app.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("UNCHECKED_CAST")
internal class LaunchIfValidAction(
    private val enabled: Boolean,
    private val isRunning: Boolean,
    private val url: String?,
    private val scope: CoroutineScope,
    private val params: Map<String, String>,
    private val context: Context,
    private val label: String?,
    private val loadingState: MutableState<Double?>,
    private val successState: MutableState<Double?>,
    private val failureState: MutableState<Double?>,
    private val latencyState: MutableState<Double?>,
    private val downloadState: MutableState<Double?>,
    private val uploadState: MutableState<String?>,
    private val finishedState: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // A null or blank URL, a disabled action or a run already in progress returns without
        // launching.
        if (!enabled || isRunning || url.isNullOrBlank()) return
        scope.launch {
            // A null label is passed as an empty string.
            runSpeedTest(
                url, params, context, label.orEmpty(), loadingState, successState, failureState,
                latencyState, downloadState, uploadState, finishedState
            )
        }
    }
}

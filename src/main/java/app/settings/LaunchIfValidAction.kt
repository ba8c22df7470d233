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
    private val loadingState: MutableState<Boolean>,
    private val successState: MutableState<Boolean>,
    private val failureState: MutableState<Boolean>,
    private val latencyState: MutableState<Boolean>,
    private val downloadState: MutableState<Boolean>,
    private val uploadState: MutableState<Boolean>,
    private val finishedState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Does nothing when disabled, when the URL is null or blank, or when a run is already
        // going. isRunning is the value passed at construction, not a live reading.
        if (!enabled || isRunning || url.isNullOrBlank()) return
        // The run belongs to the given scope and ends if that scope is cancelled.
        scope.launch {
            SpeedTestRunner2(
                url, params, context, label, loadingState, successState, failureState,
                latencyState, downloadState, uploadState, finishedState
            ).run()
        }
    }
}

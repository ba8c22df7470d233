/*
 * Launches stream loading when a stream is chosen. Each call starts a new coroutine in scope and
 * returns at once. That coroutine runs StreamLoadCoroutine with the chosen stream and the view
 * model, context, flags and Compose state holders given to the constructor.
 */
package app.catalog.prefetch

import android.content.Context
import androidx.compose.runtime.MutableState
import com.sysalin.tv.domain.model.Stream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class StreamLaunchHandler(
    val scope: CoroutineScope,
    val viewModel: BellebexSettingsDataStore,
    val pendingSelection: MutableState<Any?>,
    val context: Context,
    val autoPlay: Boolean,
    val playbackState: MutableState<Any?>,
    val progressState: MutableState<Any?>,
    val focusState: MutableState<Any?>,
    val selectedState: MutableState<Any?>,
    val onSelected: (Any?) -> Unit,
    val expandedState: MutableState<Any?>,
    val bufferState: MutableState<Any?>
) : (Stream) -> Unit {
    override fun invoke(stream: Stream) {
        // Nothing stops overlapping launches, so quick repeat selections can run several loads at
        // the same time in scope.
        scope.launch {
            StreamLoadCoroutine(
                viewModel = viewModel,
                stream = stream,
                pendingSelection = pendingSelection,
                context = context,
                scope = scope,
                autoPlay = autoPlay,
                playbackState = playbackState,
                progressState = progressState,
                focusState = focusState,
                selectedState = selectedState,
                onSelected = onSelected,
                expandedState = expandedState,
                bufferState = bufferState
            )
        }
    }
}

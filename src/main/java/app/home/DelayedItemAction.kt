/*
 * Runs a debounced item action: with a nonzero counter and the enabled flag set, it invokes the
 * current action, waits 140 ms, and stops if the flag was cleared or the counter changed.
 * Otherwise it passes the repository's preview, if any, to the preview sink, hides, and sends an
 * ItemStateEvent for FallbackSlot items and for SuggestionsState items without the placeholder id
 * prefix.
 */
package app.home

import com.sysalin.tv.domain.model.MetaPreview
import kotlinx.coroutines.delay
import state.CounterState
import state.MutableState

class DelayedItemAction(
    private val repository: ModernCarouselItem,
    private val item: HomeIconsAndDrag,
    private val itemId: String,
    private val countState: CounterState,
    private val enabledState: MutableState<Boolean>,
    private val actionState: MutableState<() -> Unit>,
    private val previewSink: MutableState<(MetaPreview) -> Unit>,
    private val hideCallback: MutableState<() -> Unit>,
    private val sendSink: MutableState<(ItemStateEvent) -> Unit>,
) {
    private var initialCount: Int = 0

    suspend fun run() {
        if (countState.intValue() == 0) return
        if (!enabledState.value) return

        actionState.value.invoke()
        // Read after the action runs, so only changes made during the delay end the run.
        initialCount = countState.intValue()
        delay(140L)

        if (!enabledState.value) return
        if (countState.intValue() != initialCount) return

        repository.metaPreview?.let { previewSink.value.invoke(it) }
        hideCallback.value.invoke()

        when (item) {
            is SuggestionsState -> {
                if (!item.itemId.startsWith("__placeholder_")) {
                    sendSink.value.invoke(ItemStateEvent(itemId, item))
                }
            }

            is FallbackSlot -> {
                sendSink.value.invoke(ItemStateEvent(itemId, item))
            }

            is CatalogPayloadUnsupported -> Unit
        }
    }
}

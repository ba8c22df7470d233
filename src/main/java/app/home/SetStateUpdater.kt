/*
 * Copies each emitted set of tracked ids into the home state, then reloads catalogs unless a
 * one-shot skip flag is set.
 */
package app.home

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class SetStateUpdater(
    private val skipNextUpdate: Ref.BooleanRef,
    private val viewModel: HomeViewModel
) : FlowCollector<Set<String>> {
    override suspend fun emit(value: Set<String>) {
        val flow = viewModel._homeStateFlow
        // A compare-and-set retry loop, so a concurrent state update is not overwritten; each
        // attempt rebuilds the copy from the latest value.
        while (true) {
            val oldValue = flow.value
            val oldState = oldValue
            val newValue = oldState.copy(trackedIds = value)
            if (flow.compareAndSet(oldValue, newValue)) {
                break
            }
        }

        // The flag is consumed here, so it suppresses exactly one refresh.
        if (skipNextUpdate.element) {
            skipNextUpdate.element = false
        } else {
            CatalogLoader.refresh(viewModel, 1)
        }
    }
}

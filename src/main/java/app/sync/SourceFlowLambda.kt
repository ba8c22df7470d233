/*
 * Routes one of three observed flows for a library source by mode: 0 gives library items, 1 gives
 * list items, and any other value gives history. The source is mapped to a group, and the group's
 * tracking provider supplies the flow when one exists. Otherwise the local fallback is used:
 * repository library items, mapped list items from the library store, or one empty history list.
 */
package app.sync

import com.sysalin.tv.domain.model.LibrarySourceMode
import helpers.AppHelpers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/** Re-emits, for the selected library source, the matching tracking provider's flow or a local fallback.
 *  [mode] picks which of the three flows (library items, list items, history) is routed. */
class SourceFlowLambda(
    private val repository: LibraryRepository,
    private val mode: Int) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, source: LibrarySourceMode) {
        // A null group skips the provider lookup entirely, forcing the local fallback in every
        // branch.
        val group = AppHelpers.toSourceGroupForMode(source)
        when (mode) {
            0 -> {
                val provider = if (group == null) null else repository.trackingProviders.providerFor(group)
                val flow = provider?.observeLibraryItems() ?: repository.localLibraryItems
                collector.emitAll(flow)
            }
            1 -> {
                val provider = if (group == null) null else repository.trackingProviders.providerFor(group)
                val flow = if (provider != null) {
                    provider.observeListItems()
                } else {
                    // The local list items are wrapped with mapping variant 1 before being
                    // re-emitted.
                    MappedLibraryFlow(repository.libraryStore.listItems, 1)
                }
                collector.emitAll(flow)
            }
            else -> {
                val provider = if (group == null) null else repository.trackingProviders.providerFor(group)
                // History has no local store here, so the fallback emits a single empty list and
                // completes.
                val flow = provider?.observeHistory() ?: flowOf(emptyList<Any?>())
                collector.emitAll(flow)
            }
        }
    }
}

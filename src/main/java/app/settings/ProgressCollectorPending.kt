// Only a frame for kinds of app.settings.ProgressCollector (ProgressCollector.kt) moved aside unchanged: 1 (paging near
// a list's end: CatalogEntry.canLoadMore/isLoadingMore/id/type and app.state.ThresholdLatch exist nowhere), 2 (back
// progress: app.back.BackEvent, app.state.MutableState/MutableFloatState exist nowhere); the last (episode progress
// by position) compiles and is back in ProgressCollector.kt; the class and when lines around them are only a frame.
package app.settings

import app.privavia.PrivaViaAccountRepository
import app.back.BackEvent
import app.metadata.CatalogEntry
import app.ui.detail.DetailUiState
import app.ui.detail.MetaDetailsViewModel
import app.profile.ProfileManager
import app.state.MutableFloatState
import app.state.MutableState
import app.state.ThresholdLatch
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.flow.FlowCollector

class ProgressCollectorPending(
    private val kind: Int,
    private val owner: Any,
    private val source: Any,
    private val contentId: Any,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            1 -> {
                val pair = value as Pair<*, *>
                val entry = owner as CatalogEntry
                val latch = contentId as ThresholdLatch
                val index = (pair.first as Number).toInt()
                val duration = (pair.second as Number).toInt()
                // A zero or negative count means there is nothing to page.
                if (duration <= 0) return
                // Fires near the end of the list. For a count of 20, indexes 16 and above trigger
                // it.
                if (index >= duration - 4) {
                    if (entry.canLoadMore && !entry.isLoadingMore && latch.getIntValue() != duration) {
                        // Records the count so that one load runs per count. Moving back out of
                        // the tail resets this to -1 so the load can run again.
                        latch.setIntValue(duration)
                        @Suppress("UNCHECKED_CAST")
                        (source as (Any?, Any?) -> Unit).invoke(entry.id, entry.type)
                    }
                } else {
                    latch.setIntValue(-1)
                }
            }
            2 -> {
                val pair = value as BackEvent
                @Suppress("UNCHECKED_CAST")
                val listState = owner as MutableState<List<*>>
                // Back progress is only tracked when there is more than one entry.
                if (listState.value.size > 1) {
                    @Suppress("UNCHECKED_CAST")
                    (source as MutableState<Boolean>).value = true
                    (contentId as MutableFloatState).setFloatValue(pair.progress)
                }
            }
        }
    }
}

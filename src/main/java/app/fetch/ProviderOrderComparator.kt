package app.fetch

import app.data.tvchannel.SortableItem
import app.tracking.ProgressRefreshProvider
import app.tracking.TrackingLibraryService
import app.tracking.TrackingProvider
import com.sysalin.tv.domain.model.WatchProgress
import java.util.Comparator

/**
 * One ordering step, picked by [kind]: 11 puts the more recently watched progress entries first
 * (WatchProgressStorage's split); 21 newer channel items (by sort key); 23, 25
 * and 26 list tracking library services, auth sessions and tracking providers in
 * [app.tracking.SyncProvider] order.
 */
class ProviderOrderComparator(private val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        11 -> compareValues(((b as Map.Entry<*, *>).value as WatchProgress).lastWatched, ((a as Map.Entry<*, *>).value as WatchProgress).lastWatched)
        21 -> compareValues((b as SortableItem).sortKey, (a as SortableItem).sortKey)
        23 -> compareValues((a as TrackingLibraryService).providerId, (b as TrackingLibraryService).providerId)
        25 -> compareValues((a as ProgressRefreshProvider).providerId(), (b as ProgressRefreshProvider).providerId())
        26 -> compareValues((a as TrackingProvider).descriptor.id, (b as TrackingProvider).descriptor.id)
        else -> throw IllegalArgumentException("No ordering for kind $kind")
    }
}

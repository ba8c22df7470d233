package app.sync

import app.home.ContinueWatchingItem
import app.home.InProgressItem
import app.tracking.WatchProgressSource
import com.sysalin.tv.data.local.PagedFlowSource
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

/**
 * Continue Watching entries of the active progress source: a tracking service's own row, or, for
 * this device's own progress, the active profile's latest entry per title, last watched first
 * (PagedFlowSource mode 0).
 */
class ProgressTransformLambda(
    private val continuation: Any?,
    private val repository: WatchProgressRepository2,
    private val label: Int,
) : suspend (FlowCollector<List<ContinueWatchingItem>>, WatchProgressSource?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<List<ContinueWatchingItem>>, source: WatchProgressSource?) {
        val profileId = repository.progressUpdates.value
        @Suppress("UNCHECKED_CAST")
        collector.emitAll(
            source?.getContinueWatching()
                ?: (PagedFlowSource(repository.localDao.progressForProfile(profileId), repository.localDao, profileId, 0) as Flow<List<WatchProgress>>)
                    .map { latestPerTitle -> latestPerTitle.map { InProgressItem(it, null, null, null, emptyList(), null) } }
        )
    }
}

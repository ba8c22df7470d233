package app.sync

import app.tracking.WatchProgressSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

// Uses the live progress source when one is available, otherwise the locally stored progress.
private suspend fun FlowCollector<Any?>.playbackGuard(
    contentId: String,
    repository: ContentRepository,
    source: WatchProgressSource?,
    type: Int,
    itemType: Int,
    config: Int
) {
    // combine emits nothing until both flows have emitted, then emits the latest pair as a
    // two-element array.
    val flow: Flow<Any?> = source?.let {
        combine(it.observePlaybackGuard(contentId), it.observeUpNextDismissalEpochMs(), { a, b -> arrayOf(a, b) })
    } ?: repository.localDao.observeWatchProgress(contentId, type, itemType, config)
    emitAll(flow)
}

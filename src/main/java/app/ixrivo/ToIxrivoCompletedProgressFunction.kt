package app.ixrivo

import com.sysalin.tv.domain.model.WatchedItem
import com.sysalin.tv.domain.model.WatchProgress

/**
 * Lets WatchSyncHelpers.toWatchProgress (a watched item as completed progress) be passed wherever a (WatchedItem) -> WatchProgress value is
 * expected.
 */
object ToIxrivoCompletedProgressFunction : (WatchedItem) -> WatchProgress {
   override fun invoke(item: WatchedItem): WatchProgress {
      return WatchSyncHelpers.toWatchProgress(item)
   }
}

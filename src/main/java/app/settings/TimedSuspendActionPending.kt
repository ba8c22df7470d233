// Only a frame for kinds 1 and 2 of app.settings.TimedSuspendAction (TimedSuspendAction.kt) moved aside unchanged:
// kind 1 needs left-out app/sync2/PullJobController.runPull, kind 2 HomeScreenComposables.refreshSection and
// app.list.items.LazyListState, in no file; the function and when lines around them are only a frame.
package app.settings

import app.sync2.PullJobController
import app.ui.detail.HomeScreenComposables
import app.list.items.LazyListState

internal suspend fun TimedSuspendAction.invokePending(kind: Int, first: Int, second: Int, receiver: Any?) {
        when (kind) {
            1 -> {
                val scope = receiver as PullJobController
                scope.runPull(first, second)
            }
            else -> {
                val scope = receiver as LazyListState
                HomeScreenComposables.refreshSection(scope, first, second)
            }
        }
}

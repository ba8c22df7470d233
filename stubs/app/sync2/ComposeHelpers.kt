// PLACEHOLDER for the h5 worktree only: stands in for the ComposeHelpers facade that Kotlin callers name (ComposeHelpers.createIoScope); the lead drops this file on merge.
package app.sync2

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope

object ComposeHelpers {
    fun createIoScope(ioJob: CompletableJob): CoroutineScope = app.sync2.createIoScope(ioJob)
}

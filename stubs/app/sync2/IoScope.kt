// PLACEHOLDER for the h5 worktree only: stands in for createIoScope of app/sync2/ComposeHelpers.kt (left out: needs Compose stand-ins); the lead drops this file on merge.
package app.sync2

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

fun createIoScope(ioJob: CompletableJob): CoroutineScope = CoroutineScope(ioJob + Dispatchers.IO)

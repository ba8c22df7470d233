// PLACEHOLDER for the h5 worktree only: stands in for the ComposeHelpers object (app/sync2/ComposeHelpers.kt, left out until the Compose stand-ins take it); the lead drops this file on merge.
package app.sync2

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

object ComposeHelpers {
    @JvmStatic
    fun createIoScope(ioJob: CompletableJob): CoroutineScope = CoroutineScope(ioJob + Dispatchers.IO)

    @JvmStatic fun combineHash(value: Float, seed: Int, prime: Int): Int = (value.hashCode() + seed) * prime

    @JvmStatic fun appendTwoStrings(builder: StringBuilder, first: String, second: String): String = builder.apply { append(first); append(second) }.toString()
}

package app.settings

import kotlinx.coroutines.CoroutineScope

// Every kind runs the wrapped block the same way.
class SuspendBlockLambda(private val function: suspend () -> Unit, private val kind: Int) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is unused, and the block runs in the calling coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        function()
    }

}

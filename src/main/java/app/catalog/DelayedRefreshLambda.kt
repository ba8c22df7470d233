/*
 * Suspends for 50 milliseconds without blocking the thread, then passes the stored refresher to
 * c_2.b.
 */
package app.catalog

import i0.c_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedRefreshLambda(
    private val refresher: c_2,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(50)
        c_2.b(refresher)
    }
}

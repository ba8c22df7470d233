/*
 * Runs one of several coroutine bodies chosen by idx, casting the untyped self and syncRepo
 * constructor values to whatever that branch expects. Branch 1 is the only one whose result
 * matters: it builds a CatalogState from a HomeViewModel and a CatalogSnapshot and passes
 * appContext through as the last argument. Every other branch returns Unit. If idx is paired with
 * arguments of the wrong types, the cast at the top of that branch throws ClassCastException.
 */
package app.home

import androidx.compose.runtime.MutableState
import app.list.items.d_2
import app.list.items.i0_2
import app.list.items.n_2
import g1.h_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import l5.j_2
import x.r1_2
import coroutines2.b1
import coroutines2.g1_2
import coroutines2.h1_2
import coroutines2.j1_2
import coroutines2.j2_2
import coroutines2.q1_2
import coroutines2.v_2

/**
 * Several unrelated coroutine bodies sharing one class; [idx] selects the body that runs.
 */
class CatalogCollectorLambda(
    private val idx: Int,
    private val self: Any?,
    private val syncRepo: Any?,
    private val appContext: Int = 0,
) {

    suspend fun invoke(coroutineScope: CoroutineScope): Any? {
        when (idx) {
            5 -> {
                val scrollingLogic = (self as j1_2).a
                scrollingLogic.f(r1_2.UserInput, syncRepo as Function2<Any?, Any?, Any?>)
            }
            4 -> {
                val transform = syncRepo as g1_2
                try {
                    // The loop runs until the coroutine is cancelled. Each receive suspends until
                    // the next item arrives, and both values are read from transform.c again for
                    // every item before g1_2.c is called.
                    while (coroutineScope.coroutineContext.isActive) {
                        val item = transform.g.receive() as b1
                        val firstPx = transform.c.m0(h1_2.a)
                        val secondPx = transform.c.m0(h1_2.b)
                        g1_2.c(transform, transform.a, item, firstPx, secondPx)
                    }
                } finally {
                    // This runs whether the loop ends by cancellation or by an exception from
                    // receive, so h is always cleared when the body exits.
                    transform.h = null
                }
            }
            3 -> {
                val sharedState = self as MutableState
                val predicateLambda = n_2(8, sharedState)
                val flow = h_2.G(predicateLambda)
                flow.collect(FlagLogCollector(syncRepo as j_2, 1))
            }
            2 -> {
                val lazyListState = self as i0_2
                val i = 4
                val lazyStateFlowLambda = d_2(lazyListState, i)
                val flow = h_2.G(lazyStateFlowLambda)
                flow.collect(FlagLogCollector(syncRepo as j_2, 0))
            }
            1 -> {
                val home = self as HomeViewModel
                val snapshot = syncRepo as CatalogSnapshot
                return CatalogStateFactory.create(snapshot, home.catalogConfig, home.homeConfig, appContext)
            }
            0 -> {
                // Cancelling the coroutine during this 500 ms wait also skips the load.
                delay(500L)
                CatalogLoader.loadCatalogs(self as HomeViewModel, syncRepo as List<String>)
            }
            6 -> {
                val scrollBy = self as v_2
                // When b is set, the sign of both axes is flipped.
                val multiplier = if (scrollBy.b) -1.0f else 1.0f
                val scrollingLogic = (syncRepo as j2_2).P
                val packed = scrollBy.a

                // The offset holds x in the high 32 bits and y in the low 32 bits.
                val transformedX = Float.fromBits((packed shr 32).toInt()) * multiplier

                val transformedY = Float.fromBits((packed and 0xffffffffL).toInt()) * multiplier

                // For example, x 2.0 and y -3.0 with b set become -2.0 and 3.0 and are packed back
                // in the same layout. The y bits are masked because a negative float's raw bits
                // form a negative Int, and toLong would sign-extend it into the high half.
                val packedBits = (transformedX.toRawBits().toLong() shl 32) or
                        (transformedY.toRawBits().toLong() and 0xffffffffL)
                scrollingLogic.b(packedBits, false)
            }
            else -> {
                (self as Job).join()
                (syncRepo as q1_2).b()
            }
        }
        return Unit
    }
}

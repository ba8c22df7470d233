/*
 * Flow collector that calls owner.clearCaches() only when an emitted Int differs from the last
 * value held in the shared IntRef.
 */
package app.home

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class DistinctIntCollector(
    private val previous: Ref.IntRef,
    private val owner: HomeViewModel,
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        if (value != previous.element) {
            previous.element = value
            owner.clearCaches()
        }
    }
}

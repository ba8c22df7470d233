/*
 * Collects the active profile id, passing each value to IntChangeCollector with a shared counter.
 */
package app.settings

import kotlin.jvm.internal.Ref

class SharedFlowCollectLambda(
    private val viewModel: PrivaViaAuthViewModel,
    private val counter: Ref.IntRef
) {
    suspend fun invoke() {
        viewModel.profileManager.activeProfileId.collect(IntChangeCollector(counter, viewModel))
    }
}

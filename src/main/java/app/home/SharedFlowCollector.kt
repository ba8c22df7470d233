/*
 * Collects the view model's settings sharedFlow with a FlowCollectorLambda, giving it the view
 * model, a lastKey holder that starts null, and a ref to the scope.
 */
package app.home

import coroutines2.CoroutineRefs
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class SharedFlowCollector(
    private val viewModel: HomeViewModel,
) {
    suspend fun run(scope: CoroutineScope) {
        val coroutineScope = CoroutineRefs.createRef(scope)
        val lastKey = Ref.ObjectRef<String?>()

        viewModel.traktSettingsDataStore.sharedFlow
            .collect(FlowCollectorLambda(viewModel, lastKey, coroutineScope))
    }
}

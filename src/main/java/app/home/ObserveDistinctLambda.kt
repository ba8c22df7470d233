package app.home

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlin.jvm.internal.Ref

// Collects distinct layout preference changes; the flag marks the first emission.
internal class ObserveDistinctLambda(
    private val viewModel: HomeViewModel,
) {
    suspend fun run() {
        // The collector shares this flag across emissions, and it starts true for the first one.
        val ref = Ref.BooleanRef()
        ref.element = true
        // Only consecutive equal values are dropped.
        val flow = viewModel.layoutPreferenceDataStore.flow.distinctUntilChanged()
        flow.collect(TitleStateCollector(ref, viewModel))
    }
}

/*
 * For each emitted Int that differs from the last seen, cancels the view model's refresh job,
 * resets its tracker and records the value.
 */
package app.settings

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class IntChangeCollector(
    private val lastValue: Ref.IntRef,
    private val viewModel: PrivaViaAuthViewModel) : FlowCollector<Int> {
  override suspend fun emit(value: Int): Unit {
    if (value != lastValue.element) {
      viewModel.refreshJob?.cancel()
      viewModel.tracker.value = PrivaViaTrackerState()
      lastValue.element = value
    }
  }
}

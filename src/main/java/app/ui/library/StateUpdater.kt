package app.ui.library

import kotlinx.coroutines.flow.FlowCollector

public class StateUpdater<T>(
  private val viewModel: PersonDetailViewModel,
  private val kind: Int,
) : FlowCollector<T> {
  /**
   * Kind 0 expects Int values and any other kind a Set; another type makes the cast throw.
   */
  public override suspend fun emit(`value`: T) {
    // Kind 0 updates the column count, any other kind replaces the set state.
    when (this.kind) {
      0 -> viewModel.mutableColumns.value = `value` as Int
      else -> viewModel.mutableSetState.value = `value` as Set<Any?>
    }
  }
}

/*
 * Applies one change to viewModel.uiStateFlow, picked by kind. Kind 0 sets the poster card width
 * and corner radius from a numeric pair, kind 1 sets customPosterUrlPattern, and every other kind
 * sets customPosterEnabledScreens. The last two pass their copy through applyFilters. Each branch
 * loops on compareAndSet and retries from a fresh read if the flow changed between the read and
 * the write.
 */
package app.library2

class StateUpdateSuspendLambda(
    val kind: Int,
    val viewModel: LibraryViewModel,
) : suspend (Any?) -> Unit {
    var input: Any? = null

    override suspend fun invoke(value: Any?) {
        // Each call runs on a fresh instance holding its own input.
        val lambda = StateUpdateSuspendLambda(kind, viewModel)
        lambda.input = value
        lambda.invokeSuspend()
    }

    suspend fun invokeSuspend() {
        when (kind) {
            0 -> {
                val pair = input as Pair<*, *>
                // Any Number is accepted and truncated by toInt. For example, Pair(120.7, 8) sets
                // width 120 and radius 8.
                val first = (pair.component1() as Number).toInt()
                val second = (pair.component2() as Number).toInt()
                val stateFlow = viewModel.uiStateFlow
                var value: LibraryUiState
                var state: LibraryUiState
                do {
                    value = stateFlow.value
                    state = value
                    // When both values already match, state stays the same object, so
                    // compareAndSet writes back exactly what it read.
                    if (state.posterCardWidthDp != first || state.posterCardCornerRadiusDp != second) {
                        state = state.copy(posterCardWidthDp = first, posterCardCornerRadiusDp = second)
                    }
                } while (!stateFlow.compareAndSet(value, state))
            }
            1 -> {
                val name = input as String
                val stateFlow = viewModel.uiStateFlow
                var value: LibraryUiState
                var state: LibraryUiState
                do {
                    value = stateFlow.value
                    state = value
                    if (state.customPosterUrlPattern != name) {
                        // applyFilters runs again on every retry, working on the latest read
                        // state.
                        state = viewModel.applyFilters(state.copy(customPosterUrlPattern = name))
                    }
                } while (!stateFlow.compareAndSet(value, state))
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val set = input as Set<String>
                val stateFlow = viewModel.uiStateFlow
                var value: LibraryUiState
                var state: LibraryUiState
                do {
                    value = stateFlow.value
                    state = value
                    // Set equality compares contents, so a new set holding the same strings leaves
                    // the state untouched.
                    if (state.customPosterEnabledScreens != set) {
                        state = viewModel.applyFilters(state.copy(customPosterEnabledScreens = set))
                    }
                } while (!stateFlow.compareAndSet(value, state))
            }
        }
    }
}

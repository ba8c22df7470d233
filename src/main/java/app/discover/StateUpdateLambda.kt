package app.discover

import kotlinx.coroutines.flow.update

class StateUpdateLambda(
    val mode: Int,
    val input: Any,
    val viewModel: CatalogViewModel
) {
    fun run() {
        val current = viewModel.state
        // A nonzero mode means input is the stored recent queries, and at most the first 8 become
        // the recent searches.
        if (mode != 0) {
            val shelves: List<String> = input as List<String>
            current.update { state ->
                val takenShelves: List<String> = shelves.take(8)
                state.copy(
                    recentSearches = takenShelves
                )
            }
            return
        } else {
            // Mode zero (the poster settings snapshot) stands in left-out StateUpdateLambdaPending.kt: its
            // AnimationState is not in the build.
            TODO("StateUpdateLambda mode 0: see StateUpdateLambdaPending.kt")
        }
    }
}

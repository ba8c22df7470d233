/*
 * Runs one of three suspend steps on a PlayerViewModel, chosen by kind. Kind 0 reinitialises the
 * player and hides its controls, kind 1 resets or runs a subtitle search, and any other kind looks
 * up metadata for a query string.
 */
package app.player

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.yield

class StateCoroutine(
    val viewModel: PlayerViewModel,
    val kind: Int,
) : suspend (Any?) -> Any? {

    override suspend fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                // Yields first so other pending coroutines get a turn before initialisation
                // starts.
                yield()
                // Any throwable from initialising or hiding the controls is caught here and
                // becomes a UI error instead of propagating.
                val failure = runCatching {
                    PlayerInitializer.initialize(viewModel, true, true)
                    PlayerControls.setVisible(viewModel, false)
                }.exceptionOrNull()
                if (failure != null) {
                    // Clears the loading flag and its start time, so the screen leaves the loading
                    // state and shows the described error.
                    viewModel.uiState.update {
                        it.copy(
                            loadingStartedAt = 0L,
                            isLoading = false,
                            error = PlayerErrors.describe(failure, viewModel.appContext, null),
                        )
                    }
                }
                return Unit
            }
            1 -> {
                // A null query resets the search and clears the searching flag; any non-null query
                // starts a search.
                val query = input as String?
                if (query == null) {
                    SubtitleSearch.reset(viewModel)
                    SubtitleSearch.setSearching(viewModel, false)
                } else {
                    SubtitleSearch.search(viewModel)
                }
                return Unit
            }
            else -> {
                // Every other kind needs a non-null String; a null input fails this cast.
                val query = input as String
                return viewModel.metaRepository.lookup(query, null)
            }
        }
    }
}

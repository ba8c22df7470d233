package app.sync

import app.home.ContinueWatchingUiState

/**
 * Pairs a row build with the refresh counter: every count hands on a new copy, so a refresh passes
 * the identity check behind it even when the build is unchanged.
 */
class RefreshCombineLambda : suspend (ContinueWatchingUiState?, Any?) -> ContinueWatchingUiState? {
    override suspend fun invoke(state: ContinueWatchingUiState?, counter: Any?): ContinueWatchingUiState? = state?.copy()
}

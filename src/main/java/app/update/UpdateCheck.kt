/*
 * Wraps one UpdateViewModel.checkForUpdate call as a suspend block. It passes force and
 * userInitiated through and ignores the scope.
 */
package app.update

import kotlinx.coroutines.CoroutineScope

/** One update check of [viewModel], launched by downloadUpdate. */
class UpdateCheckLambda(
    private val viewModel: UpdateViewModel,
    private val force: Boolean,
    private val userInitiated: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.checkForUpdate(force, userInitiated)
    }
}

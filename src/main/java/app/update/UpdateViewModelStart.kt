package app.update

import kotlinx.coroutines.CoroutineScope

/** The update view model's start: loads the stored update settings and runs the first check. */
class UpdateViewModelStart(
    private val viewModel: UpdateViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        UpdateStateLoader(viewModel).load()
    }
}

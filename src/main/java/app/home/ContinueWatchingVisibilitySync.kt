/*
 * Stores the active flag in isInitialized and clears loadingKeys whenever the flag is false.
 */
package app.home

class ContinueWatchingVisibilitySync(private val viewModel: HomeViewModel) {

    suspend fun invoke(isActive: Boolean) {
        this.viewModel.isInitialized = isActive
        if (!isActive) {
            this.viewModel.loadingKeys.clear()
        }
    }
}

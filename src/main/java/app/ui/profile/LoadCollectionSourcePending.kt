// Only a frame for kind 0 of app.ui.profile.LoadCollectionSource (LoadCollectionSource.kt) moved aside
// unchanged: it needs names that are not in the build (see leftout.txt); the function and when lines are only a frame.
package app.ui.profile

import app.player.ScreenLambda2

internal suspend fun LoadCollectionSource.invokePending(kind: Int, owner: Any, page: Int, limit: Int, forceRefresh: Boolean, source: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 requires owner to be a ProfileViewModel and source a ScreenLambda2; other
                // types throw ClassCastException.
                val vm = owner as ProfileViewModel
                vm.isLoading.value = true
                val result =
                    try {
                        vm.profileRepository.loadPage(page, limit, forceRefresh)
                    } catch (error: Throwable) {
                        // Clear the loading flag before rethrowing so a failed or cancelled load
                        // never leaves loading stuck on.
                        vm.isLoading.value = false
                        throw error
                    }
                vm.isLoading.value = false
                (source as ScreenLambda2).invoke(result)
            }
        }
}

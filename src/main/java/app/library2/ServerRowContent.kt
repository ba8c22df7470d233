package app.library2

import androidx.compose.runtime.MutableState

/**
 * Content lambdas of the library grid, chosen by [kind]: kind 0 is the cloud sync button's label
 * (ToolbarShelfLambda kind 0), syncing while the cloud library refreshes. Kind 1, the saved
 * library's empty notice, is built only by left-out LibraryGridContent and is not written.
 */
class ServerRowContent(
    val kind: Int,
    val state: MutableState<*>,
) : Function3<Any?, Any?, Any?, Unit> {

    override fun invoke(scope: Any?, composer: Any?, flags: Any?) {
        when (kind) {
            // The label is app.player.SwitchingComposeLambda, whose last branch (any variant past 22;
            // which one is named is a guess) draws it.
            0 -> {
                val syncing = (state.value as LibraryUiState).welveLix.isRefreshing
                app.player.SwitchingComposeLambda(syncing, 23).invoke(scope, composer, flags)
            }
            else -> TODO("ServerRowContent kind $kind: its one caller, LibraryGridContent, is out")
        }
    }
}

package app.library2

import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text
import com.sysalin.tv.R

/**
 * Content lambdas of the library grid, chosen by [kind]: kind 0 is the cloud sync button's label
 * (ToolbarShelfLambda kind 0), syncing while the cloud library refreshes. Kind 1, the saved
 * library's empty notice, is built only by left-out LibraryGridContent and is not written.
 */
class ServerRowContent(
    val kind: Int,
    val state: g1.i1_2<*>,
) : Function3<Any?, Any?, Any?, Unit> {

    override fun invoke(scope: Any?, composer: Any?, flags: Any?) {
        when (kind) {
            0 -> {
                val syncing = (state.value as LibraryUiState).welveLix.isRefreshing
                Text(text = stringResource(if (syncing) R.string.library_syncing_btn else R.string.library_sync_btn))
            }
            else -> TODO("ServerRowContent kind $kind: its one caller, LibraryGridContent, is out")
        }
    }
}

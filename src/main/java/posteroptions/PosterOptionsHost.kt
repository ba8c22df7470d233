package posteroptions

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Button
import androidx.tv.material3.Text
import app.library.LibraryMetaSyncer
import app.library.PosterOptionsState
import app.ui.components.AppDialog
import com.sysalin.tv.R

/**
 * The long-press options of a poster while [state] has a target: its details, which open through
 * [onNavigateToDetail] with the addon it came from, and adding it to the library or taking it out
 * and marking it watched or unwatched
 * (the controller reads both when the poster is picked). Closing (back) clears the
 * target in [controller].
 */
@Composable
fun PosterOptionsHost(
    state: PosterOptionsState,
    controller: LibraryMetaSyncer,
    onNavigateToDetail: (String, String, String?) -> Unit,
) {
    val target = state.target ?: return
    AppDialog(onDismissRequest = { controller.stop() }, title = target.name) {
        Button(onClick = {
            controller.stop()
            onNavigateToDetail(target.id, target.apiType, state.addonBaseUrl.ifEmpty { null })
        }) {
            Text(text = stringResource(R.string.home_poster_dialog_details))
        }
        Button(onClick = { controller.toggleLibrary() }, enabled = !state.isLibraryPending) {
            Text(text = stringResource(if (state.isInLibrary) R.string.home_poster_dialog_remove_library else R.string.home_poster_dialog_add_library))
        }
        Button(onClick = { controller.toggleWatched() }, enabled = !state.isWatchedPending) {
            Text(text = stringResource(if (state.isWatched) R.string.home_poster_dialog_mark_unwatched else R.string.home_poster_dialog_mark_watched))
        }
    }
}

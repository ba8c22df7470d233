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
 * [onNavigateToDetail] with the addon it came from. Closing (back) clears the target in [controller].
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
    }
}

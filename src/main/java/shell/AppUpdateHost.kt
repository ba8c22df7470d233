package shell

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.ui.dialog.ReleaseNotesDialog
import app.ui.dialog.UnknownSourcesDialog
import app.ui.dialog.UpdateCard
import app.update.UpdateUiState

/**
 * Draws [content] with the app-update pieces over it: the update banner at the top, its release
 * notes, the unknown-sources dialog, and a toast for each feedback message.
 */
@Composable
fun AppUpdateHost(
    state: UpdateUiState,
    onDismissBanner: () -> Unit,
    onDownload: () -> Unit,
    onInstall: () -> Unit,
    onDismissUnknownSources: () -> Unit,
    onOpenUnknownSources: () -> Unit,
    onFeedbackShown: () -> Unit,
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current
    var showReleaseNotes by remember { mutableStateOf(false) }
    // An update installed in the background is announced in place of an available one.
    val update = state.installedUpdate ?: state.update
    Box(modifier = Modifier.fillMaxSize()) {
        content()
        if (state.showBanner && update != null) {
            Box(modifier = Modifier.align(Alignment.TopCenter)) {
                UpdateCard(
                    state,
                    update,
                    state.installedUpdate != null,
                    showReleaseNotes,
                    onDownload,
                    onInstall,
                    { showReleaseNotes = true },
                    onDismissBanner,
                )
            }
        }
        if (showReleaseNotes && update != null) {
            ReleaseNotesDialog(update) { showReleaseNotes = false }
        }
        if (state.showUnknownSourcesDialog) {
            UnknownSourcesDialog(onOpenUnknownSources, onDismissUnknownSources)
        }
    }
    // The feedback task: a toast of the message, then the message is consumed.
    LaunchedEffect(state.feedbackMessage) { app.sync.TaskContinuation(14, state, context, onFeedbackShown).run(this) }
}

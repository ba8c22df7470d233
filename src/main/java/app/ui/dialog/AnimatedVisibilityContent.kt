/*
 * Supplies the update card's AnimatedVisibility content as a function object that composes
 * UpdateCard for the held update, or nothing when there is none. visibleState is shared: it feeds
 * the card's installing flag and the card's close callback writes to it.
 */
package app.ui.dialog

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.update.UpdateUiState
import app.update2.AppUpdate

/**
 * Content of the update card's AnimatedVisibility; renders nothing while there is no update.
 */
class AnimatedVisibilityContent(
    val content: AppUpdate?,
    val visibilityState: UpdateUiState,
    val enterAction: () -> Unit,
    val exitAction: () -> Unit,
    val onDismiss: () -> Unit,
    val visibleState: MutableState<Boolean>
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    override fun invoke(scope: AnimatedVisibilityScope, composer: Composer, changed: Int) {
        // A null update returns before composing anything, so the animated container stays empty.
        val update = content ?: return
        // isInstalling reads visibleState, and onClose writes false to that same state, so closing
        // the card also clears the installing flag it receives on the next recomposition.
        UpdateCard(
            visibilityState = visibilityState,
            update = update,
            isChecking = visibilityState.isChecking,
            isInstalling = visibleState.value,
            enterAction = enterAction,
            exitAction = exitAction,
            onClose = { visibleState.value = false },
            onDismiss = onDismiss
        )
    }
}

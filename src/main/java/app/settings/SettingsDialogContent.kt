package app.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.sysalin.tv.R
import app.dispatch.ActionLambda
// Its callers name this class app.actions.StateAction (BellebexSettingsItem's kinds 16-19 are its filter picks).
import app.discover.StateResetAction as StateAction
import app.sync5.ServerConnection

/**
 * Content of the remove-server dialog, grouped by [mode]: the action row and its buttons.
 */
class SettingsDialogContent(
    @JvmField val owner: AuthSource,
    @JvmField val removeAction: ServerConnection,
    @JvmField val visibleState: MutableState<Boolean>,
    @JvmField val mode: Int,
) {
    @Composable
    operator fun invoke(scope: Any) {
        when (mode) {
            // Dialog body: the action row
            0 -> AmbientModeDialogs.SettingsDialogActionRow {
                // The row's content builds a mode 1 instance to render the buttons inside the row
                // scope.
                SettingsDialogContent(owner, removeAction, visibleState, 1)(this)
            }

            // Row buttons: cancel and remove
            else -> {
                // Remembered without keys, so the same cancel action survives recompositions.
                AmbientModeDialogs.settingsTextButton(
                    text = stringResource(R.string.action_cancel),
                    onClick = remember { StateAction(23, visibleState) },
                )
                // Keyed on owner and removeAction, so a new remove action is built when either
                // changes; visibleState is not a key.
                AmbientModeDialogs.settingsTextButton(
                    text = stringResource(R.string.servers_remove),
                    onClick = remember(owner, removeAction) { ActionLambda(owner, removeAction, visibleState, 15) },
                    isDestructive = true,
                )
            }
        }
    }
}

/*
 * Shows a confirmation dialog before a plugin marked as risky is enabled, built as a class whose
 * invoke renders one of three layouts chosen by caseIndex. The full layout shows a title, a
 * message naming the plugin, and round confirm and cancel buttons. Case 0 renders the settings
 * action row and fills it by building and invoking a second instance with index 1, which places
 * cancel and then confirm. Both button layouts attach the one shared focusRequester to the cancel
 * control, so a caller's focus request lands on cancel rather than on confirm.
 */
package app.dispatch

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.tv.material3.Border
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.dialogs.MultiLambda
import app.dialogs.TextComposables
import app.settings.SettingsDialogActionRow
import app.settings.SettingsDialogButton
import app.settings.UiUtils
import app.theme.LayoutTokenDefaults
import com.sysalin.tv.R

/**
 * Holds the callbacks and focus target that every layout shares; caseIndex alone picks the layout,
 * and any value other than 0 or 1 falls to the full surface layout.
 */
class PluginRiskDialog(
    private val focusRequester: FocusRequester,
    private val pluginName: String,
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit,
    private val caseIndex: Int,
) {
    /**
     * Callers that omit the index get 2, which is the surface layout of the else branch, so this
     * is the entry point for the standalone dialog.
     */
    constructor(
        focusRequester: FocusRequester,
        pluginName: String,
        onConfirm: () -> Unit,
        onCancel: () -> Unit,
    ) : this(focusRequester, pluginName, onConfirm, onCancel, 2)

    @Composable
    operator fun invoke(scope: Any) {
        when (caseIndex) {
            // Dialog content: the action row
            0 -> SettingsDialogActionRow {
                // A fresh instance with the same callbacks and index 1 supplies the row's
                // children, and the row's receiver is passed in as its scope argument.
                PluginRiskDialog(focusRequester, pluginName, onConfirm, onCancel, 1)(this)
            }
            // Action row: cancel button inside the focus target, then the confirm button
            1 -> {
                // The Box carries the focusRequester so focus can be aimed at the cancel button
                // without changing SettingsDialogButton; requesting focus on it moves focus into
                // this button.
                Box(modifier = Modifier.focusRequester(focusRequester)) {
                    SettingsDialogButton(stringResource(R.string.action_cancel), onCancel)
                }
                // The confirm button in the row is labelled with the plugin name itself rather
                // than a fixed string.
                SettingsDialogButton(pluginName, onConfirm, true)
            }
            // Surface content: title, message and the confirm and cancel buttons
            else -> {
                // One spacing token set drives the outer padding, the gaps between title, message
                // and buttons, and the focused border width.
                val spacing = LayoutTokenDefaults.spacing
                Column(
                    modifier = Modifier.padding(spacing.large),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Both text colours are read from the local colour scheme on each composition,
                    // so they follow theme changes.
                    Text(
                        text = stringResource(R.string.plugin_risky_enable_title),
                        color = UiUtils.getLocalColorScheme().textPrimary,
                        style = MaterialTheme.typography.headlineSmall,
                    )
                    Spacer(Modifier.height(spacing.medium))
                    // The plugin name is the format argument of the message resource, so the text
                    // names the specific plugin being enabled.
                    Text(
                        text = stringResource(R.string.plugin_risky_enable_message, pluginName),
                        color = UiUtils.getLocalColorScheme().textSecondary,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // A large gap separates the message from the buttons, while a medium gap sits
                    // between title and message and between the two buttons.
                    Spacer(Modifier.height(spacing.large))
                    Row(horizontalArrangement = Arrangement.spacedBy(spacing.medium)) {
                        Button(
                            onClick = onConfirm,
                            modifier = Modifier.semantics(properties = remember { MultiLambda(1) }::invoke),
                            colors = ButtonDefaults.colors(
                                containerColor = UiUtils.getLocalColorScheme().buttonSurface,
                                focusedContainerColor = UiUtils.getLocalColorScheme().buttonFocused,
                            ),
                            border = ButtonDefaults.border(
                                focusedBorder = Border(
                                    border = UiUtils.getLocalBorders().focused(spacing.borderWidth, 1.0f),
                                    shape = CircleShape,
                                ),
                            ),
                            shape = ButtonDefaults.shape(shape = CircleShape),
                            content = TextComposables.confirmButtonContent,
                        )
                        // This button carries the focusRequester, matching the action-row layout,
                        // so in both layouts a focus request lands on cancel.
                        Button(
                            onClick = onCancel,
                            modifier = Modifier
                                .focusRequester(focusRequester)
                                .semantics(properties = remember { MultiLambda(2) }::invoke),
                            colors = ButtonDefaults.colors(
                                containerColor = UiUtils.getLocalColorScheme().secondaryButtonSurface,
                                focusedContainerColor = UiUtils.getLocalColorScheme().secondaryButtonFocused,
                            ),
                            border = ButtonDefaults.border(
                                focusedBorder = Border(
                                    border = UiUtils.getLocalBorders().focused(spacing.borderWidth, 1.0f),
                                    shape = CircleShape,
                                ),
                            ),
                            shape = ButtonDefaults.shape(shape = CircleShape),
                            content = TextComposables.cancelButtonContent,
                        )
                    }
                }
            }
        }
    }
}

package app.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/** A settings dialog's row of buttons, as dialogs outside the settings screens call it (AmbientModeDialogs.SettingsDialogActionRow). */
@Composable
fun SettingsDialogActionRow(content: @Composable RowScope.() -> Unit) = AmbientModeDialogs.SettingsDialogActionRow(content)

/** A settings dialog's button; a destructive one is filled (AmbientModeDialogs.settingsTextButton). */
@Composable
fun SettingsDialogButton(text: String, onClick: () -> Unit, isDestructive: Boolean = false) =
    AmbientModeDialogs.settingsTextButton(text, onClick, isDestructive)

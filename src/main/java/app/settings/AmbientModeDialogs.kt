package app.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * The settings panel, pickers and dialog buttons as the ambient mode screen and the settings
 * dialogs call them: each hands on to the piece of the same kind in SettingsComponents.kt.
 */
object AmbientModeDialogs {
    @JvmStatic
    @Composable
    fun ambientModeDialog(modifier: Modifier = Modifier, title: String, subtitle: String, content: @Composable () -> Unit) =
        settingsGroup(title, subtitle, true, content)

    @JvmStatic
    @Composable
    fun <T> singleChoiceDialog(
        title: String,
        subtitle: String?,
        options: List<SettingsPickerOption>,
        selected: T,
        onSelect: (T) -> Unit,
        onDismiss: () -> Unit,
        dialogWidth: Dp,
    ) = app.settings.singleChoiceDialog(title, options, selected, onSelect, onDismiss, subtitle, dialogWidth)

    /** [minHeight] bounds the option list; the options stand in one list, whatever [columns] asks. */
    @JvmStatic
    @Composable
    fun <T> selectionDialog(
        title: String,
        subtitle: String?,
        options: List<SettingsPickerOption>,
        selectedKeys: List<T>,
        onToggle: (List<T>) -> Unit,
        onDismiss: () -> Unit,
        dialogWidth: Dp,
        minHeight: Dp,
        columns: Int = 1,
    ) = app.settings.selectionDialog(title, ArrayList(options), selectedKeys, onToggle, onDismiss, subtitle, dialogWidth, minHeight)

    @JvmStatic
    @Composable
    fun SettingsDialogActionRow(content: @Composable RowScope.() -> Unit) = settingsActionRow(content = content)

    /** A destructive button is filled, so it stands apart from its plain neighbours. */
    @JvmStatic
    @Composable
    fun settingsTextButton(text: String, onClick: () -> Any?, isDestructive: Boolean = false) =
        app.settings.settingsTextButton(text, { onClick() }, primary = isDestructive)
}

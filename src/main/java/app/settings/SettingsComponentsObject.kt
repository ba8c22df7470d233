package app.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The settings rows as the screens call them, on SettingsComponents: each hands on to the row of
 * the same name in SettingsComponents.kt.
 */
object SettingsComponents {
    @JvmStatic
    @Composable
    fun settingsSwitch(
        title: String,
        subtitle: String?,
        checked: Boolean,
        onToggle: () -> Unit,
        modifier: Modifier = Modifier,
        onFocused: () -> Unit = {},
        enabled: Boolean = true,
        icon: ImageVector? = null,
    ) = app.settings.settingsSwitch(title, subtitle, checked, onToggle, modifier, onFocused, enabled, icon)

    @JvmStatic
    @Composable
    fun settingsItem(
        title: String,
        subtitle: String?,
        value: String? = null,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        onFocused: () -> Unit = {},
        enabled: Boolean = true,
    ) = app.settings.settingsItem(title, subtitle, value, onClick, modifier, onFocused, enabled)

    @JvmStatic
    @Composable
    fun settingsCard(
        modifier: Modifier = Modifier,
        title: String? = null,
        subtitle: String? = null,
        content: @Composable ColumnScope.() -> Unit,
    ) = app.settings.settingsCard(modifier, title, subtitle, content)

    /** A titled card that groups a section's rows; it spans the width unless a modifier says otherwise. */
    @JvmStatic
    @Composable
    fun SettingsGroupCard(
        modifier: Modifier? = null,
        title: String? = null,
        subtitle: String? = null,
        content: @Composable ColumnScope.() -> Unit,
    ) = app.settings.settingsCard(modifier ?: Modifier.fillMaxWidth(), title, subtitle, content)

    @JvmStatic
    @Composable
    fun settingsTextButton(text: String, onClick: () -> Unit, primary: Boolean = false, enabled: Boolean = true) =
        app.settings.settingsTextButton(text, onClick, primary, enabled)

    @JvmStatic
    @Composable
    fun settingsRowIcon(icon: ImageVector, enabled: Boolean, focused: Boolean) =
        app.settings.settingsRowIcon(icon, enabled, focused)

    @JvmStatic
    @Composable
    fun settingsGroup(title: String, subtitle: String, framed: Boolean = true, content: @Composable () -> Unit) =
        app.settings.settingsGroup(title, subtitle, framed, content)

    @JvmStatic
    @Composable
    fun <T> singleChoiceDialog(
        title: String,
        options: List<SettingsPickerOption>,
        selectedValue: T,
        onOptionSelected: (T) -> Unit,
        onDismiss: () -> Unit,
        subtitle: String? = null,
    ) = app.settings.singleChoiceDialog(title, options, selectedValue, onOptionSelected, onDismiss, subtitle)
}

/** The current theme colours, as the settings cards read them. */
@Composable
fun appColors(): app.theme.AppColors = app.theme.LocalAppColors.current

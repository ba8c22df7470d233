package app.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.ui.SettingsDialog

/** The settings buttons and dialogs its callers call as ButtonComposables.X; only the members a built file calls. */
object ButtonComposables {
    /**
     * An options dialog in the lowered form its restart block (ParamsUpdateLambda) calls: [title]
     * over [description] (left out when bit 1 of [defaults] is set), one button for each of
     * [items] (SettingsPickerOptions, else shown as text); pressing one hands its value to
     * [onSelect] while [enabled]; back runs [onDismiss].
     */
    @JvmStatic
    @Composable
    fun OptionsDialog(
        title: String, description: String?, enabled: Boolean, items: List<*>, onSelect: (Any?) -> Any?, onDismiss: () -> Any?,
        composer: Composer?, changed: Int, defaults: Int,
    ) {
        SettingsDialog(onDismissRequest = { onDismiss() }, title = title, subtitle = if (defaults and 2 != 0) null else description) {
            for (item in items) {
                val option = item as? SettingsPickerOption
                settingsButton(label = option?.title ?: item.toString(), selected = false, onClick = { if (enabled) onSelect(option?.value ?: item) })
            }
        }
        composer?.endRestartGroup()?.updateScope { c, _ -> ParamsUpdateLambda(title, description, enabled, items, onSelect, onDismiss, changed, defaults).invoke(c, 1) }
    }
}

package app.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import app.ui.SettingsDialog
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.formatHexColor

/**
 * The custom theme editor's colour picker: swatches and hue, saturation and brightness sliders
 * over [initialColor]; the button hands the picked colour (plain 0xRRGGBB) to [onColorSelected].
 */
@Composable
fun ColorPickerDialog(
    initialColor: Int,
    onColorSelected: (Int) -> Unit,
    onDismiss: () -> Unit,
) {
    var color by remember { mutableStateOf(initialColor and 0xFFFFFF) }
    val swatchFocusRequester = remember { FocusRequester() }
    SettingsDialog(
        onDismissRequest = onDismiss,
        title = formatHexColor(color),
    ) {
        ColorPickerPanel(color, initialColor, { color = it }, swatchFocusRequester)
        settingsTextButton(stringResource(R.string.custom_theme_use_color, formatHexColor(color)), { onColorSelected(color) }, primary = true)
    }
}

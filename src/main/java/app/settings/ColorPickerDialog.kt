package app.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text
import app.theme.AppSpacing
import app.theme.LocalAppColors
import app.ui.SettingsDialog
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.formatHexColor

/**
 * The custom theme editor's colour picker: swatches and hue, saturation and brightness sliders
 * over [initialColor], and a hex entry typed on the remote's keys (UiEventHandler) or on the
 * dialog's digit keys (CharActionRunner); six digits make the colour. The button hands the colour (plain 0xRRGGBB) to [onColorSelected].
 */
@Composable
fun ColorPickerDialog(
    initialColor: Int,
    onColorSelected: (Int) -> Unit,
    onDismiss: () -> Unit,
) {
    var color by remember { mutableStateOf(initialColor and 0xFFFFFF) }
    // While the replace flag is set the entry shows the picked colour, and the next digit starts a new one.
    val replaceHex = remember { mutableStateOf<Any?>(true) }
    val hexText = remember { mutableStateOf<Any?>(formatHexColor(color).drop(1)) }
    val hexKeys = remember { UiEventHandler(replaceHex, hexText, 0) }
    val typed = hexText.value as String
    val current = if (typed.length == 6) typed.toInt(16) else color
    val swatchFocusRequester = remember { FocusRequester() }
    SettingsDialog(onDismissRequest = onDismiss, title = formatHexColor(current)) {
        Column(
            modifier = Modifier.onKeyEvent { hexKeys(it) as Boolean },
            verticalArrangement = Arrangement.spacedBy(AppSpacing.sm),
        ) {
            ColorPickerPanel(current, initialColor, { picked ->
                color = picked
                hexText.value = formatHexColor(picked).drop(1)
                replaceHex.value = true
            }, swatchFocusRequester)
            Row(horizontalArrangement = Arrangement.spacedBy(AppSpacing.sm)) {
                Text(text = stringResource(R.string.custom_theme_enter_hex), color = LocalAppColors.current.textSecondary)
                Text(text = "#$typed", color = LocalAppColors.current.textPrimary)
            }
            // The hex digits as keys, for remotes without letter keys.
            Row(horizontalArrangement = Arrangement.spacedBy(AppSpacing.xs)) {
                for (digit in "0123456789ABCDEF") {
                    @Suppress("UNCHECKED_CAST")
                    settingsTextButton(digit.toString(), remember(digit) { CharActionRunner(digit, replaceHex, hexText) } as () -> Unit)
                }
            }
            settingsTextButton(stringResource(R.string.custom_theme_use_color), { onColorSelected(current) }, primary = true)
        }
    }
}

/*
 * Builds a TV settings editor for a custom theme made of color stops. The editor can show either
 * the full gradient or a single solid color. CustomThemeDialog holds the gradient/solid choice and
 * wraps CustomThemeEditor in the default preset palette. The editor keeps the edited stops in
 * local state and routes every edit through updateColorStop. ThemePreview shows the result live,
 * and onSave receives the colors for the current mode. D-pad focus is steered with
 * FocusRequesters: one for the mode row, the stops, the picker panel, the preview card and the
 * action buttons.
 */
package app.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.palette.gradientBrush
import app.palette.themePaletteFor
import app.theme.LocalAppColors as LocalSysalinColors
import app.theme.ThemeColorPalette
import com.sysalin.tv.domain.model.AppTheme
import app.theme.LocalThemePalette
import app.theme.ThemePreset
import app.theme.ThemeSpacing
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.CustomThemeColors

@Composable
fun CustomThemeDialog(
    initialColors: CustomThemeColors,
    useGradient: Boolean,
    onSave: (CustomThemeColors) -> Unit,
    onDismiss: () -> Unit
) {
    // Keyed on useGradient, so a new value from the caller resets the local choice. It starts as
    // solid whenever initialColors is already solid, even if the caller asked for gradient.
    var selectedUseGradient by remember(useGradient) { mutableStateOf(useGradient && !initialColors.isSolid) }
    // Remembered without a key, so the editor subtree always reads the default preset palette,
    // whatever palette surrounds the dialog.
    val dialogPalette = remember { themePaletteFor(ThemePreset.DEFAULT) }
    CompositionLocalProvider(LocalThemePalette provides dialogPalette) {
        CustomThemeEditor(
            initialColors = initialColors,
            useGradient = selectedUseGradient,
            onSave = onSave,
            onDismiss = onDismiss,
            onThemeModeChange = { selectedUseGradient = it }
        )
    }
}

@Composable
fun CustomThemeEditor(
    initialColors: CustomThemeColors,
    useGradient: Boolean,
    onSave: (CustomThemeColors) -> Unit,
    onDismiss: () -> Unit,
    onThemeModeChange: ((Boolean) -> Unit)?
) {
    // Not keyed, so later changes to initialColors are ignored after first composition. It also
    // survives mode toggles, so switching back to gradient brings back the edited stops.
    var colors by remember { mutableStateOf(initialColors) }
    // Solid mode is derived from the second stop. For stops [A, B, C], solid shows solid(B), so
    // the list needs at least two entries.
    val activeColors = if (useGradient) colors else CustomThemeColors.solid(colors.second)
    // Keyed on useGradient, so toggling the mode resets the selection to stop 0 and closes any
    // open picker.
    var selectedStop by remember(useGradient) { mutableStateOf(0) }
    var showColorPicker by remember(useGradient) { mutableStateOf(false) }
    var restorePreviewFocus by remember(useGradient) { mutableStateOf(false) }
    val stopsFocusRequester = remember { FocusRequester() }
    val editorFocusRequester = remember { FocusRequester() }
    val modeFocusRequester = remember { FocusRequester() }
    val previewFocusRequester = remember { FocusRequester() }
    val actionsFocusRequester = remember { FocusRequester() }
    // selectedStop must stay inside activeColors.colors. Swatch clicks only set indices taken from
    // that same list.
    val selectedColor = activeColors.colors[selectedStop]

    // Every edit is rebuilt as a gradient, so the stored colors stay a full stop list even while
    // solid mode is shown.
    fun applyStopColor(color: Int) {
        // In solid mode the solid color is taken from the second stop.
        colors = updateColorStop(colors, if (useGradient) selectedStop else 1, color)
    }

    // Runs once on entry. It focuses the mode row if a toggle exists, else the first stop in
    // gradient mode, else the picker panel. runCatching absorbs the exception requestFocus throws
    // when the target is not attached yet.
    LaunchedEffect(Unit) {
        runCatching {
            when {
                onThemeModeChange != null -> modeFocusRequester.requestFocus()
                useGradient -> stopsFocusRequester.requestFocus()
                else -> editorFocusRequester.requestFocus()
            }
        }
    }

    // After the full picker closes, focus returns to the preview card only when the picker was
    // opened from that card.
    LaunchedEffect(showColorPicker) {
        if (!showColorPicker && restorePreviewFocus) {
            restorePreviewFocus = false
            runCatching { previewFocusRequester.requestFocus() }
        }
    }

    Column(
        verticalArrangement = Arrangement.spacedBy(ThemeSpacing.sectionGap)
    ) {
        if (onThemeModeChange != null) {
            Row(
                modifier = Modifier
                    .semantics { isTraversalGroup = true }
                    .focusRestorerWithFallback(modeFocusRequester),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Gradient comes first, so it is the left button. Only the selected button carries
                // modeFocusRequester, so initial focus lands on the current mode.
                listOf(true, false).forEach { gradient ->
                    val selected = useGradient == gradient
                    settingsButton(
                        label = stringResource(
                            if (gradient) R.string.custom_theme_mode_gradient else R.string.custom_theme_mode_solid
                        ),
                        selected = selected,
                        onClick = { onThemeModeChange(gradient) },
                        modifier = (if (selected) Modifier.focusRequester(modeFocusRequester) else Modifier)
                            .semantics { this.selected = selected }
                    )
                }
            }
        }

        // IntrinsicSize.Min height lets ThemePreview's fillMaxHeight match the height of the left
        // column instead of expanding without bound.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            // Weights 1.25 to 1 give the controls slightly more width than the preview.
            Column(
                modifier = Modifier.weight(1.25f),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                if (useGradient) {
                    Row(
                        modifier = Modifier.focusRestorerWithFallback(stopsFocusRequester),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Only stop 0 takes stopsFocusRequester. That matches selectedStop
                        // starting at 0, so initial focus and the selection agree.
                        activeColors.colors.forEachIndexed { index, colorInt ->
                            ColorSwatch(
                                index = index,
                                colorInt = colorInt,
                                selected = index == selectedStop,
                                onClick = {
                                    selectedStop = index
                                },
                                modifier = Modifier
                                    .weight(1f)
                                    .then(if (index == 0) Modifier.focusRequester(stopsFocusRequester) else Modifier)
                            )
                        }
                    }
                }

                // The inline panel edits the selected stop directly through applyStopColor, which
                // picks stop 1 in solid mode.
                ColorPickerPanel(selectedColor, selectedStop, ::applyStopColor, editorFocusRequester)

                // Clicking the swatch card sets the restore flag before opening the picker, so the
                // effect above can send focus back here.
                Card(
                    onClick = {
                        restorePreviewFocus = true
                        showColorPicker = true
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(previewFocusRequester),
                    shape = CardDefaults.shape(RoundedCornerShape(10.dp)),
                    colors = CardDefaults.colors(
                        containerColor = LocalSysalinColors.current.surface,
                        focusedContainerColor = LocalSysalinColors.current.surface
                    ),
                    scale = CardDefaults.scale(focusedScale = 1f),
                    border = CardDefaults.border(
                        focusedBorder = Border(
                            border = BorderStroke(2.dp, Color.White),
                            shape = RoundedCornerShape(10.dp)
                        )
                    )
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(36.dp)
                            .background(Color(selectedColor))
                    )
                }
            }

            ThemePreview(
                colors = activeColors,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
            )
        }

        // The fallback requester sits on Cancel, so focus entering this row can land there.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .focusRestorerWithFallback(actionsFocusRequester),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.custom_theme_remote_hint),
                modifier = Modifier.weight(1f),
                color = LocalSysalinColors.current.textSecondary,
                style = MaterialTheme.typography.labelSmall
            )
            // up = previewFocusRequester sends D-pad up from either button to the preview card,
            // not to whatever lies geometrically above.
            Button(
                onClick = onDismiss,
                modifier = Modifier
                    .height(36.dp)
                    .focusRequester(actionsFocusRequester)
                    .focusProperties { up = previewFocusRequester }
            ) {
                Text(text = stringResource(R.string.custom_theme_cancel))
            }
            // Saves activeColors rather than colors. In solid mode the caller therefore receives
            // solid(second stop), not the whole edited list.
            Button(
                onClick = { ActionLambda(onSave, activeColors, 4).invoke() },
                modifier = Modifier
                    .height(36.dp)
                    .focusProperties { up = previewFocusRequester },
                colors = ButtonDefaults.colors(
                    containerColor = Color.White,
                    contentColor = Color.Black,
                    focusedContainerColor = Color.White,
                    focusedContentColor = Color.Black
                )
            ) {
                Text(text = stringResource(R.string.custom_theme_save))
            }
        }
    }

    // Drawn after the Column. Choosing a color writes it through applyStopColor and closes the
    // picker, while dismissing closes it and leaves colors unchanged.
    if (showColorPicker) {
        ColorPickerDialog(
            initialColor = selectedColor,
            onColorSelected = { color ->
                applyStopColor(color)
                showColorPicker = false
            },
            onDismiss = { showColorPicker = false }
        )
    }
}

@Composable
fun ThemePreview(
    colors: CustomThemeColors,
    modifier: Modifier
) {
    // Rebuilt only when colors changes, so recompositions from focus or selection reuse the same
    // palette.
    val palette = remember(colors) {
        ThemeColorPalette.forTheme(AppTheme.CUSTOM, colors)
    }
    val ringBrush = gradientBrush(palette)
    val ringShape = RoundedCornerShape(12.dp)

    Column(
        modifier = modifier
            .background(palette.background, RoundedCornerShape(16.dp))
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            text = stringResource(R.string.custom_theme_preview),
            color = LocalSysalinColors.current.textSecondary,
            style = MaterialTheme.typography.labelMedium
        )
        // weight(1f) lets the ring box fill the space below the label. The border uses the
        // gradient brush, so the stops appear as a colored ring around the surface fill.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .border(2.dp, ringBrush, ringShape)
                .background(palette.surface, ringShape)
                .padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.custom_theme_preview_ring),
                color = Color.White,
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}

@Composable
fun ColorSwatch(
    index: Int,
    colorInt: Int,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier
) {
    val shape = RoundedCornerShape(12.dp)
    // The format argument is index + 1, so the first stop is labelled with 1. The same label
    // serves as the accessibility description.
    val label = stringResource(R.string.custom_theme_color_number, index + 1)
    Card(
        onClick = onClick,
        modifier = modifier.semantics {
            contentDescription = label
            this.selected = selected
        },
        shape = CardDefaults.shape(shape),
        colors = CardDefaults.colors(
            containerColor = LocalSysalinColors.current.surface,
            focusedContainerColor = LocalSysalinColors.current.surface
        ),
        scale = CardDefaults.scale(focusedScale = 1f),
        border = CardDefaults.border(
            border = if (selected) {
                Border(border = BorderStroke(1.dp, Color.White.copy(alpha = 0.5f)), shape = shape)
            } else {
                Border.None
            },
            focusedBorder = Border(border = BorderStroke(2.dp, Color.White), shape = shape)
        )
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(38.dp)
                .background(Color(colorInt), shape)
        )
        Text(
            text = label,
            style = MaterialTheme.typography.labelSmall,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Replaces one stop and returns a new gradient from a copied list, leaving the input untouched.
 * For example, [R, G, B] with index 1 and Y gives gradient([R, Y, B]). An index outside the list
 * throws IndexOutOfBoundsException.
 */
private fun updateColorStop(
    colors: CustomThemeColors,
    index: Int,
    newColor: Int
): CustomThemeColors {
    val next = colors.colors.toMutableList()
    next[index] = newColor
    return CustomThemeColors.gradient(next)
}

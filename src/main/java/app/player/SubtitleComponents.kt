/*
 * Builds the subtitle style panel for the TV player out of small composables: coloured circular
 * swatches, labelled setting tiles, stepper buttons, on/off chips and value chips.
 * subtitleStylePanel lays these out in three fixed-width columns and reads every shown value from
 * the SubtitleStyleSettings it is given. Each control only sends a SubtitleStyleEvent through
 * onEvent, so a change shows on screen only once the caller passes in new settings. The
 * SubtitleComponents object exposes the same widgets with an extra composer and flag parameters;
 * its actionButton and colorSwatch end the composer's restart group and register a lambda that
 * redraws them.
 */
package app.player

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.data.local.SubtitleStyleSettings
import formatting.formatValueText
import app.theme.LayoutTokenDefaults
import app.theme.LocalFocusBorder as LocalFocusTheme
import java.util.Locale

/**
 * Width of every setting tile; contentWidth and the tile modifiers in subtitleStylePanel both use
 * it, so the title stays aligned with the columns.
 */
val rowWidth = 220.dp

/**
 * Default tile height; the text colour tile overrides it with 140.dp.
 */
val rowHeight = 102.dp

/**
 * Gap between the three columns, taken from the shared layout tokens.
 */
val spacing = LayoutTokenDefaults.spacing.md

/**
 * Three tile widths plus the two gaps between them: the exact width of the centred column row. The
 * title row uses this width so its left edge lines up with the first column.
 */
val contentWidth = spacing * 2 + rowWidth * 3

/**
 * Draws one circular colour choice with a check mark when selected. A focus border takes
 * precedence over the white selection border, so a focused and selected swatch shows only the
 * focus stroke.
 */
@Composable
fun colorSwatch(color: Color, selected: Boolean, onTap: () -> Unit) {
    // Light swatches get dark content so it stays readable
    val isLight = (color.red + color.green + color.blue) / 3f > 0.5f
    // Updated by onFocusChanged below and read only to pick the border, so focus changes recompose
    // just this swatch.
    var hasFocus by remember { mutableStateOf(false) }
    // Masking with 0xFFFFFF drops alpha before formatting, and padStart restores leading zeros.
    // For example, opaque blue 0xFF0000FF masks to 0xFF, prints as "ff", pads to "0000ff" and
    // becomes "0000FF".
    val hexString = (color.toArgb() and 0xFFFFFF).toString(16).padStart(6, '0').uppercase(Locale.ROOT)
    // The hex string goes into a localised content description, so screen readers announce the
    // colour code rather than nothing.
    val contentDesc = stringResource(R.string.cd_color_swatch, "#$hexString")
    // With no focus and no selection this falls through to the bare Modifier, so an unselected
    // swatch has no border. Yellow (1, 1, 0) averages about 0.67 above, so it counts as light and
    // gets black content.
    val focusModifier = if (hasFocus) {
        val focusBorder = LocalFocusTheme.current.stroke(LayoutTokenDefaults.spacing.borderWidth, 1f)
        Modifier.border(focusBorder, CircleShape)
    } else if (selected) {
        Modifier.border(LayoutTokenDefaults.spacing.borderWidth, Color.White, CircleShape)
    } else {
        Modifier
    }
    // Container and content colours match in focused and unfocused states; focus shows only
    // through the border chosen above.
    Surface(
        onClick = onTap,
        modifier = Modifier
            .size(30.dp)
            .then(focusModifier)
            .semantics {
                contentDescription = contentDesc
                this.selected = selected
            }
            .onFocusChanged { hasFocus = it.isFocused },
        shape = ClickableSurfaceDefaults.shape(shape = CircleShape),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = color,
            contentColor = if (isLight) Color.Black else Color.White,
            focusedContainerColor = color,
            focusedContentColor = if (isLight) Color.Black else Color.White
        )
    ) {
        // The check icon has a null description, because the selected state is already exposed
        // through semantics.
        if (selected) {
            Icon(imageVector = Icons.Default.Check, contentDescription = null)
        }
    }
}

/**
 * A rounded, faintly tinted tile with a label at the top left and a trailing control area.
 * modifier has no default and follows a defaulted parameter, so callers pass it by name, as the
 * panel does.
 */
@Composable
fun settingRow(
    label: String,
    centerVertically: Boolean = true,
    modifier: Modifier,
    trailing: @Composable () -> Unit
) {
    // The caller's modifier comes first, so its width and height set the tile size before
    // clipping, background and padding are applied.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(14.dp))
            .background(Color.White.copy(alpha = 0.06f))
            .padding(LayoutTokenDefaults.spacing.md)
    ) {
        // The label and the control are siblings in one Box, so they can overlap; the 14.dp top
        // padding on the control area is what keeps it below the label.
        Column(modifier = Modifier.align(Alignment.TopStart)) {
            Row(
                modifier = Modifier.padding(bottom = 6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = label,
                    color = Color.White.copy(alpha = 0.8f),
                    style = MaterialTheme.typography.labelMedium
                )
            }
        }
        // With centerVertically the control sits in the vertical middle of the tile. Otherwise it
        // starts at the top, which the swatch row and outline toggle use.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(if (centerVertically) Alignment.CenterStart else Alignment.TopStart)
                .padding(top = 14.dp),
            contentAlignment = if (centerVertically) Alignment.CenterStart else Alignment.TopStart
        ) {
            trailing()
        }
    }
}

/**
 * Groups controls under an optional small heading in one horizontal row.
 */
@Composable
fun settingsSection(title: String? = null, content: @Composable () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // A null, empty or whitespace-only title shows no heading at all, so no gap is left above
        // the row.
        if (!title.isNullOrBlank()) {
            Text(
                text = title,
                modifier = Modifier.padding(bottom = 6.dp),
                color = Color.White,
                style = MaterialTheme.typography.bodySmall
            )
        }
        // Items are centred vertically and spaced by the small token gap.
        Row(
            horizontalArrangement = Arrangement.spacedBy(LayoutTokenDefaults.spacing.sm),
            verticalAlignment = Alignment.CenterVertically
        ) {
            content()
        }
    }
}

/**
 * Fixed 760 by 330 dp panel with rounded bottom corners. isHdr swaps the colour label and adds a
 * brightness stepper; disabled dims the controls and stops the panel from taking focus.
 */
@Composable
fun subtitleStylePanel(
    subtitleStyle: SubtitleStyleSettings,
    onEvent: (SubtitleStyleEvent) -> Unit,
    modifier: Modifier,
    disabled: Boolean,
    isHdr: Boolean
) {
    // Attached to the font size decrease button, so initial focus lands on the first control of
    // the first column.
    val focusRequester = remember { FocusRequester() }
    val guardedOnEvent = remember(onEvent, disabled) {
        { event: SubtitleStyleEvent -> if (!disabled) onEvent(event) }
    }
    // Applied only to the column row, so the title stays at full opacity while the controls are
    // dimmed.
    val contentModifier = if (disabled) Modifier.alpha(0.35f) else Modifier
    // Keyed on Unit, so this runs once when the panel enters composition. If disabled turns false
    // later, focus is not requested again.
    LaunchedEffect(Unit) {
        if (!disabled) {
            focusRequester.requestFocus()
        }
    }
    // While disabled the panel must not take focus
    val focusGuard = if (disabled) {
        Modifier.focusProperties { canFocus = false }
    } else {
        Modifier
    }
    val tokens = LayoutTokenDefaults.spacing
    val horizontalPadding = tokens.lg
    val columnSpacing = tokens.sm
    // focusGuard is applied before padding on the outer column, so canFocus = false covers the
    // whole panel.
    Column(
        modifier = modifier
            .width(760.dp)
            .height(330.dp)
            .clip(RoundedCornerShape(bottomStart = 20.dp, bottomEnd = 20.dp))
            .background(Color(0xFF101010))
            .then(focusGuard)
            .padding(start = horizontalPadding, top = 22.dp, end = horizontalPadding, bottom = 10.dp)
    ) {
        // The title row has the same width as the centred column row, so the heading starts at the
        // first column's left edge.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
            Row(
                modifier = Modifier.width(contentWidth),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.subtitle_style_title),
                    color = Color.White,
                    style = MaterialTheme.typography.titleMedium
                )
            }
        }
        Spacer(modifier = Modifier.height(6.dp))
        // Spaced by spacing and centred horizontally, so the three columns together are exactly
        // contentWidth wide.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(contentModifier),
            horizontalArrangement = Arrangement.spacedBy(spacing, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.Top
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(columnSpacing)) {
                // Font size stepper: the arrows send decrease and increase events, and the chip
                // shows subtitleStyle.size as it stands. Any limit on the size is up to whoever
                // handles the events.
                settingRow(
                    label = stringResource(R.string.subtitle_style_font_size),
                    modifier = Modifier.width(rowWidth).height(rowHeight)
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(tokens.sm),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        actionButton(
                            icon = Icons.Default.KeyboardArrowDown,
                            onTap = { onEvent(SubtitleStyleEvent.DecreaseFontSize) },
                            modifier = Modifier.focusRequester(focusRequester)
                        )
                        valueChip("${subtitleStyle.size}")
                        actionButton(
                            icon = Icons.Default.KeyboardArrowUp,
                            onTap = { onEvent(SubtitleStyleEvent.IncreaseFontSize) }
                        )
                    }
                }
                settingRow(
                    label = stringResource(R.string.subtitle_style_bold),
                    modifier = Modifier.width(rowWidth).height(rowHeight)
                ) {
                    // The toggle sends the inverse of the value it currently shows; pressing it
                    // twice before new settings arrive sends the same event twice.
                    toggleChip(
                        selected = subtitleStyle.bold,
                        onTap = { onEvent(SubtitleStyleEvent.SetBold(!subtitleStyle.bold)) }
                    )
                }
            }
            Column(verticalArrangement = Arrangement.spacedBy(columnSpacing)) {
                // In HDR mode the colour row gets a different label, and a brightness row is added
                // below it.
                val textColorLabel = if (isHdr) {
                    stringResource(R.string.subtitle_style_text_color_hdr)
                } else {
                    stringResource(R.string.subtitle_style_text_color)
                }
                // Taller than the other tiles and top-aligned, which leaves room for the swatch
                // row under its label.
                settingRow(
                    label = textColorLabel,
                    centerVertically = false,
                    modifier = Modifier.width(rowWidth).height(140.dp)
                ) {
                    Row(horizontalArrangement = Arrangement.spacedBy(tokens.sm)) {
                        // A swatch counts as selected when its ARGB integer equals the stored
                        // textColor, so textColor is compared as a packed ARGB Int.
                        subtitleColorOptions.forEach { option ->
                            colorSwatch(
                                color = option,
                                selected = subtitleStyle.textColor == option.toArgb(),
                                // The swatch's colour as ARGB, handed on by SelectIndexAction.
                                onTap = SelectIndexAction({ argb: Int -> onEvent(SubtitleStyleEvent.SetTextColor(argb)) }, option.value.toLong()) as () -> Unit
                            )
                        }
                    }
                }
                // This row exists only for HDR, so the middle column has three tiles in HDR mode
                // and two otherwise.
                if (isHdr) {
                    settingRow(
                        label = stringResource(R.string.subtitle_style_brightness_hdr),
                        modifier = Modifier.width(rowWidth).height(rowHeight)
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(tokens.sm),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            actionButton(
                                icon = Icons.Default.KeyboardArrowDown,
                                onTap = { onEvent(SubtitleStyleEvent.DecreaseHdrBrightness) }
                            )
                            valueChip("${subtitleStyle.hdrBrightness}")
                            actionButton(
                                icon = Icons.Default.KeyboardArrowUp,
                                onTap = { onEvent(SubtitleStyleEvent.IncreaseHdrBrightness) }
                            )
                        }
                    }
                }
                // Top-aligned like the colour row above it.
                settingRow(
                    label = stringResource(R.string.subtitle_style_outline),
                    centerVertically = false,
                    modifier = Modifier.width(rowWidth).height(rowHeight)
                ) {
                    toggleChip(
                        selected = subtitleStyle.outlineEnabled,
                        onTap = { onEvent(SubtitleStyleEvent.SetOutlineEnabled(!subtitleStyle.outlineEnabled)) }
                    )
                }
            }
            // The third column holds the bottom offset stepper and the reset control.
            Column(verticalArrangement = Arrangement.spacedBy(columnSpacing)) {
                settingRow(
                    label = stringResource(R.string.subtitle_style_bottom_offset),
                    modifier = Modifier.width(rowWidth).height(rowHeight)
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(tokens.sm),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        actionButton(
                            icon = Icons.Default.KeyboardArrowDown,
                            onTap = { onEvent(SubtitleStyleEvent.DecreaseBottomOffset) }
                        )
                        valueChip("${subtitleStyle.verticalOffset}")
                        actionButton(
                            icon = Icons.Default.KeyboardArrowUp,
                            onTap = { onEvent(SubtitleStyleEvent.IncreaseBottomOffset) }
                        )
                    }
                }
                // A single refresh button sends ResetDefaults; the new values appear once the
                // caller supplies fresh settings.
                settingRow(
                    label = stringResource(R.string.subtitle_style_defaults),
                    modifier = Modifier.width(rowWidth).height(rowHeight)
                ) {
                    actionButton(
                        icon = Icons.Default.Refresh,
                        onTap = { onEvent(SubtitleStyleEvent.ResetDefaults) }
                    )
                }
            }
        }
    }
}

/**
 * Square stepper button of the token icon size. Without a contentDescription the icon is not
 * announced, as with every call in the panel.
 */
@Composable
fun actionButton(
    icon: ImageVector,
    contentDescription: String? = null,
    onTap: () -> Unit,
    modifier: Modifier = Modifier
) {
    Surface(
        onClick = onTap,
        modifier = modifier.size(LayoutTokenDefaults.spacing.iconButtonSize),
        shape = ClickableSurfaceDefaults.shape(shape = RoundedCornerShape(10.dp)),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = Color.White.copy(alpha = 0.16f),
            contentColor = Color.White,
            focusedContainerColor = Color.White.copy(alpha = 0.28f),
            focusedContentColor = Color.White
        )
    ) {
        // Only the container lightens on focus (0.16 to 0.28 alpha); the icon stays white.
        Icon(imageVector = icon, contentDescription = contentDescription)
    }
}

/**
 * A button whose text reads the localised selected or not-selected string, with selection exposed
 * through semantics. Unfocused, the container alpha is 0.18 when selected and 0.08 when not;
 * focused, it is 0.28 either way.
 */
@Composable
fun toggleChip(selected: Boolean, onTap: () -> Unit) {
    Button(
        onClick = onTap,
        modifier = Modifier.semantics { this.selected = selected },
        shape = ButtonDefaults.shape(shape = RoundedCornerShape(10.dp)),
        colors = ButtonDefaults.colors(
            containerColor = Color.White.copy(alpha = if (selected) 0.18f else 0.08f),
            focusedContainerColor = Color.White.copy(alpha = 0.28f)
        )
    ) {
        // Limited to one line with an ellipsis, so a long translation cannot grow the chip inside
        // the fixed-height tile.
        Text(
            text = stringResource(if (selected) R.string.subtitle_selected else R.string.subtitle_not_selected),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * A read-only rounded chip for a stepper's current value. A minimum width of 52.dp keeps short
 * values from shrinking the chip between the arrows.
 */
@Composable
fun valueChip(text: String) {
    Box(
        modifier = Modifier
            .widthIn(min = 52.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White.copy(alpha = 0.12f))
            .padding(horizontal = 10.dp, vertical = 5.dp),
        contentAlignment = Alignment.Center
    ) {
        // The text passes through formatValueText, and softWrap = false keeps it on one line.
        Text(
            text = formatValueText(text),
            color = Color.White,
            softWrap = false,
            maxLines = 1,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * The subtitle panel's pieces as lowered callers name them (their composer and changed flags last): colorSwatch as its
 * restart lambda (ActionContentLambda) calls it, and the stepper's (StepperButtons) action button, header text and caption row.
 */
object SubtitleComponents {
    /** actionButton with a minified icon and modifier (DispatchLambda5 1 is its restart lambda); [changed] and [defaults] are the caller's flags, handed only to it. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun actionButton(icon: j2.e_2, contentDescription: String?, onTap: () -> Unit, modifier: Modifier?, composer: Composer, changed: Int, defaults: Int) {
        // A null modifier becomes the empty Modifier before the call is forwarded; changed and
        // defaults are not used here.
        app.player.actionButton(icon, contentDescription, onTap, modifier ?: Modifier)
        // endRestartGroup returns a scope only when this group needs to recompose. The registered
        // lambda then rebuilds the call from the same captured arguments through DispatchLambda5
        // and invokes it with the new composer.
        composer.endRestartGroup()?.updateScope { c, _ -> DispatchLambda5(icon, contentDescription, onTap, modifier, changed, defaults, 1).invoke(c, 1) }
    }

    /** A header line of the panel: [text] in white, in the title style (the stepper's value, "100%"). */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun headerText(changed: Int, composer: Composer, text: String) {
        // changed and composer are unused; the text is drawn in white with the theme's titleMedium
        // style.
        Text(text = text, color = Color.White, style = MaterialTheme.typography.titleMedium)
    }

    /** A row of the panel holding [content] side by side, centred vertically (the stepper's buttons and value). */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun captionRow(modifier: Modifier?, content: q1.t_2, composer: Composer, changed: Int, defaults: Int) {
        // The 12.dp gap is fixed here rather than taken from the layout tokens, and a null
        // modifier falls back to Modifier.
        Row(modifier = modifier ?: Modifier, horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically) {
            // content is called directly with the given composer and a changed value of 0.
            content(composer, 0)
        }
    }

    /**
     * Turns a packed Long colour back into a Color and draws the panel's colorSwatch. It then ends
     * the restart group and registers ActionContentLambda with the same color, selected, onTap and
     * changed values, so recomposition redraws the swatch.
     */
    @JvmStatic
    fun colorSwatch(color: Long, selected: Boolean, onTap: () -> Unit, composer: Composer, changed: Int) {
        // toULong reinterprets the Long's bits unchanged, so the Color gets back the packed value
        // it was created from.
        app.player.colorSwatch(Color(color.toULong()), selected, onTap)
        composer.endRestartGroup()?.updateScope { c, _ -> ActionContentLambda(color, selected, onTap, changed).invoke(c, 1) }
    }
}

/*
 * Builds the settings screen UI for Compose on TV: clickable rows, switches, pill buttons, rail
 * items, top-bar tabs, cards, section headers, page frames, and single- and multi-choice picker
 * dialogs. Every component reads LocalSettingsUiStyle and LocalAppColors from the composition and
 * picks shapes, borders, fills and spacing from them. The small style helpers at the end of the
 * file keep those choices in one place, so rows, cards and frames agree for a given style.
 * Focusable parts keep a remembered isFocused flag that onFocusChanged updates; it recolors their
 * content and triggers onFocused when focus arrives. Both dialogs render settingsButton rows in a
 * lazy list and ask for focus on the initially selected row once it is composed.
 */
package app.settings

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusRestorer
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Border
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.ClickableSurfaceBorder
import androidx.tv.material3.ClickableSurfaceColors
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text

import app.theme.AppSpacing
import app.theme.AppRadius
import app.theme.RadiusDefaults
import app.theme.SizeTokenDefaults
import app.theme.LocalFocusBorder as LocalAppBorders
import app.theme.LocalAppColors
import app.theme.LocalSettingsUiStyle
import app.ui.SettingsDialog

import com.sysalin.tv.domain.model.SettingsUiStyle

import java.util.Locale

/**
 * Top-level values are computed once, when the file's properties are first initialized, and are
 * not recomputed on later compositions.
 */
val panelCornerRadius: Dp = RadiusDefaults.radius.panel.dp
val itemCornerRadius: Dp = RadiusDefaults.radius.md.dp
val cardCornerRadius: Dp = AppRadius.large
val railItemMinHeight: Dp = SizeTokenDefaults.tokens.settings.railItemHeight.dp
/**
 * Fixed shapes for the modern styles: 12 dp for ZEN content and modern rail items, 10 dp for
 * HORIZON content, and 16 dp for modern cards through itemShape.
 */
val cornerLarge = RoundedCornerShape(12.dp)
val cornerMedium = RoundedCornerShape(10.dp)
val cornerExtraLarge = RoundedCornerShape(16.dp)

/**
 * A full-width settings row: optional leading icon, title and subtitle in a weighted column, then
 * an optional badge, value text, value icon and an always-present trailing icon. A disabled row is
 * dimmed, cannot take focus, is marked disabled for accessibility and ignores clicks. Background
 * and focus border come from surfaceColors and surfaceBorder, so the row's look follows the
 * current style.
 */
@Composable
fun settingsItem(
    title: String,
    subtitle: String?,
    value: String? = null,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onFocused: () -> Unit = {},
    enabled: Boolean = true,
    trailingIcon: ImageVector = oa.d0_2.A(),
    leadingIcon: ImageVector? = null,
    titleColor: Color = LocalAppColors.current.textPrimary,
    valueIcon: ImageVector? = null,
    badgeCount: Int? = null,
    iconSize: Dp = AppSpacing.xxl,
    subtitleColor: Color = LocalAppColors.current.textSecondary
) {
    // This alpha is multiplied into every text and icon tint and is also passed to surfaceBorder;
    // 0.4 dims a disabled row without changing its layout.
    val contentAlpha = if (enabled) 1.0f else 0.4f
    // Remembered per row and updated only by onFocusChanged; the leading icon reads it to brighten
    // while the row has focus.
    val isFocused = remember { mutableStateOf(false) }

    // The enabled check sits inside onClick as well, so the callback cannot fire for a disabled
    // row, independent of the focusProperties rule below.
    Surface(
        onClick = { if (enabled) onClick() },
        modifier = modifier
            .padding(top = AppSpacing.xs, bottom = AppSpacing.xs)
            .fillMaxWidth()
            .focusProperties { canFocus = enabled }
            .semantics { if (!enabled) disabled() }
            .onFocusChanged {
                // The flag is written on every focus change, both gain and loss, so the icon color
                // follows focus back out.
                isFocused.value = it.isFocused
                // onFocused runs only when focus is gained, and again on each later regain; losing
                // focus does not call it.
                if (it.isFocused) onFocused()
            },
        colors = surfaceColors(),
        border = surfaceBorder(contentAlpha),
        shape = ClickableSurfaceDefaults.shape(shape = ContentShape()),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.0f)
    ) {
        // focusedScale 1.0 on the surface above keeps a focused row from growing, so focus shows
        // only through color and border.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppSpacing.md, vertical = AppSpacing.sm),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(AppSpacing.md)
        ) {
            // The leading icon slot is skipped entirely when null, so the title starts at the
            // padded edge rather than leaving an empty gap.
            if (leadingIcon != null) {
                settingsRowIcon(leadingIcon, enabled, isFocused.value)
            }
            // Weight 1 lets the title column take all remaining width, which pushes the badge,
            // value and icons to the end of the row.
            Column(modifier = Modifier.weight(1.0f)) {
                Text(
                    text = title,
                    color = titleColor.copy(alpha = contentAlpha),
                    style = MaterialTheme.typography.titleMedium
                )
                // Blank subtitles count as absent as well as null ones, so a whitespace-only
                // subtitle adds no empty line.
                if (!subtitle.isNullOrBlank()) {
                    Text(
                        text = subtitle,
                        color = subtitleColor.copy(alpha = contentAlpha),
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
            // Only null hides the badge; a count of 0 is still drawn as "0".
            if (badgeCount != null) {
                Text(
                    text = badgeCount.toString(),
                    color = titleColor.copy(alpha = contentAlpha),
                    style = MaterialTheme.typography.labelMedium
                )
            }
            // Only null hides the value text; it uses subtitleColor, so it matches the subtitle
            // rather than the title.
            if (value != null) {
                Text(
                    text = value,
                    color = subtitleColor.copy(alpha = contentAlpha),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            // The value icon sits between the value text and the trailing icon and shares iconSize
            // with the trailing icon.
            if (valueIcon != null) {
                Icon(
                    imageVector = valueIcon,
                    contentDescription = null,
                    modifier = Modifier.size(iconSize),
                    tint = subtitleColor.copy(alpha = contentAlpha)
                )
            }
            // The trailing icon is drawn on every row; a caller can change it through the
            // parameter but cannot drop it.
            Icon(
                imageVector = trailingIcon,
                contentDescription = null,
                modifier = Modifier.size(iconSize),
                tint = subtitleColor.copy(alpha = contentAlpha)
            )
        }
    }
}

/**
 * A selectable pill used as a dialog option. In modern styles, selection shows as an accent tint
 * with an accent border, and focus replaces the fill with highlightColor. In CLASSIC, selection
 * shows as a selectedBackground tint plus the app border, and focus always adds that border. The
 * label turns textPrimary when selected or focused.
 */
@Composable
fun settingsButton(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onFocused: () -> Unit = {},
    multiSelect: Boolean = false
) {
    val isFocused = remember { mutableStateOf(false) }
    // Read once per composition; the same boolean picks fills, borders and the selected border
    // below.
    val modern = isModernStyle()
    val colors = LocalAppColors.current

    // Branch order matters: the modern checks come first. For example, modern and selected gives
    // accent at 18% alpha, while CLASSIC and selected gives selectedBackground at 20%.
    val containerColor = when {
        modern && selected -> colors.accent.copy(alpha = 0.18f)
        modern -> Color.Transparent
        selected -> colors.selectedBackground.copy(alpha = 0.2f)
        else -> colors.background
    }
    // In modern styles focus overrides selection, so a focused selected pill shows the highlight
    // fill, not the accent tint. In CLASSIC, focus keeps the unfocused fill and relies on the
    // border.
    val focusedContainerColor = when {
        modern -> highlightColor()
        selected -> colors.selectedBackground.copy(alpha = 0.2f)
        else -> colors.background
    }
    val shape = RoundedCornerShape(itemCornerRadius)
    // Modern borders mark only selection: an unselected pill has no border even when focused, so
    // focus there shows only through the fill.
    val border = if (modern) {
        // The same border object is used for both the normal and focused states, so a selected
        // pill's outline stays unchanged when focus arrives.
        val selectedBorder = Border(BorderStroke(width = AppSpacing.xxs, color = colors.accent.copy(alpha = 0.6f)), shape = shape)
        ClickableSurfaceDefaults.border(
            border = if (selected) selectedBorder else Border.None,
            focusedBorder = if (selected) selectedBorder else Border.None
        )
    } else {
        // In CLASSIC, the focused border is unconditional, so every focused pill gets an outline;
        // unfocused pills get one only when selected.
        ClickableSurfaceDefaults.border(
            border = if (selected) Border(LocalAppBorders.current.stroke(AppSpacing.xxs, 1.0f), shape = shape) else Border.None,
            focusedBorder = Border(LocalAppBorders.current.stroke(AppSpacing.xxs, 1.0f), shape = shape)
        )
    }

    Surface(
        onClick = onClick,
        modifier = modifier
            .onFocusChanged {
                // Tracks focus for the label color; onFocused fires only on gain.
                isFocused.value = it.isFocused
                if (it.isFocused) onFocused()
            }
            .semantics {
                // Multi-select pills report an on/off toggleable state like a checkbox, while
                // single-choice pills report a selected state. selectionDialog passes true, and
                // singleChoiceDialog keeps the false default.
                if (multiSelect) toggleableState = ToggleableState(selected) else this.selected = selected
            },
        shape = ClickableSurfaceDefaults.shape(shape = shape),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = containerColor,
            focusedContainerColor = focusedContainerColor
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.0f),
        border = border
    ) {
        // Unselected, unfocused labels use textSecondary; selection or focus raises them to
        // textPrimary.
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = AppSpacing.md, vertical = AppSpacing.sm),
            color = if (selected || isFocused.value) colors.textPrimary else colors.textSecondary,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Page header with a title and a subtitle, laid out per style. CLASSIC has no indent and 6 dp
 * spacing. ZEN indents by styleSpacing, spaces by md and uses textTertiary for the subtitle.
 * HORIZON uses the larger headline style and sm spacing. Every branch fills the width, and the
 * modern branches add bottom padding before the content.
 */
@Composable
fun settingsSectionHeader(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier
) {
    // The when covers the three SettingsUiStyle values in this file; each branch builds its own
    // column, so style changes never share padding.
    when (LocalSettingsUiStyle.current) {
        SettingsUiStyle.CLASSIC -> {
            Column(
                modifier = modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                val typography = MaterialTheme.typography
                Text(
                    text = title,
                    color = LocalAppColors.current.textPrimary,
                    style = typography.headlineMedium
                )
                Text(
                    text = subtitle,
                    color = LocalAppColors.current.textSecondary,
                    style = typography.bodyMedium
                )
            }
        }
        SettingsUiStyle.ZEN -> {
            Column(
                modifier = modifier
                    .fillMaxWidth()
                    .padding(start = styleSpacing(), bottom = AppSpacing.md),
                verticalArrangement = Arrangement.spacedBy(AppSpacing.md)
            ) {
                val typography = MaterialTheme.typography
                Text(
                    text = title,
                    color = LocalAppColors.current.textPrimary,
                    style = typography.headlineMedium.copy(fontWeight = FontWeight.i)
                )
                Text(
                    text = subtitle,
                    color = LocalAppColors.current.textTertiary,
                    style = typography.bodyMedium
                )
            }
        }
        SettingsUiStyle.HORIZON -> {
            Column(
                modifier = modifier
                    .fillMaxWidth()
                    .padding(start = styleSpacing(), bottom = AppSpacing.md),
                verticalArrangement = Arrangement.spacedBy(AppSpacing.sm)
            ) {
                val typography = MaterialTheme.typography
                Text(
                    text = title,
                    color = LocalAppColors.current.textPrimary,
                    style = typography.headlineLarge.copy(fontWeight = FontWeight.i)
                )
                Text(
                    text = subtitle,
                    color = LocalAppColors.current.textSecondary,
                    style = typography.bodyMedium
                )
            }
        }
    }
}

/**
 * A plain text button. primary only swaps the container color between primaryButton and
 * cardBackground, and the content color is textPrimary either way. Disabled styling is left to
 * Button's defaults.
 */
@Composable
fun settingsTextButton(
    text: String,
    onClick: () -> Unit,
    primary: Boolean = false,
    enabled: Boolean = true
) {
    val containerColor = if (primary) {
        LocalAppColors.current.primaryButton
    } else {
        LocalAppColors.current.cardBackground
    }
    Button(
        onClick = onClick,
        enabled = enabled,
        colors = ButtonDefaults.colors(
            containerColor = containerColor,
            contentColor = LocalAppColors.current.textPrimary
        )
    ) {
        Text(text = text)
    }
}

/**
 * A full-width row for dialog or card actions. spacedBy with an alignment both spaces the children
 * by md and packs them to that side, so by default the buttons cluster at the end.
 */
@Composable
fun settingsActionRow(
    horizontalAlignment: Alignment.Horizontal = Alignment.End,
    content: @Composable RowScope.() -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(AppSpacing.md, horizontalAlignment),
        verticalAlignment = Alignment.CenterVertically,
        content = content
    )
}

/**
 * Groups rows under an optional title and subtitle. CLASSIC draws a single clipped card with a
 * background, a border and 14 dp padding, with the heading inside it. ZEN and HORIZON put an
 * uppercased, letter-spaced title and a faded subtitle above the card. They place the content in a
 * separate translucent card with no border.
 */
@Composable
fun settingsCard(
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    when (LocalSettingsUiStyle.current) {
        SettingsUiStyle.CLASSIC -> {
            Column(
                modifier = modifier
                    .fillMaxWidth()
                    .clip(itemShape())
                    .background(appColors().cardBackground)
                    .border(AppSpacing.xxs, appColors().border, itemShape())
                    .padding(14.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Null or blank titles and subtitles are skipped, leaving only the content inside
                // the card.
                if (!title.isNullOrBlank()) {
                    Text(
                        text = title,
                        color = appColors().textPrimary,
                        style = MaterialTheme.typography.titleMedium
                    )
                }
                if (!subtitle.isNullOrBlank()) {
                    Text(
                        text = subtitle,
                        color = appColors().textSecondary,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                content()
            }
        }
        SettingsUiStyle.ZEN, SettingsUiStyle.HORIZON -> {
            Column(
                modifier = modifier
                    .fillMaxWidth()
                    .padding(top = AppSpacing.sm),
                verticalArrangement = Arrangement.spacedBy(AppSpacing.md)
            ) {
                if (!title.isNullOrBlank()) {
                    Text(
                        text = title.uppercase(Locale.ROOT),
                        modifier = Modifier.padding(start = AppSpacing.xl),
                        color = appColors().textTertiary,
                        style = MaterialTheme.typography.labelMedium,
                        letterSpacing = 1.2.sp
                    )
                }
                if (!subtitle.isNullOrBlank()) {
                    Text(
                        text = subtitle,
                        modifier = Modifier.padding(start = AppSpacing.xl),
                        color = appColors().textTertiary.copy(alpha = 0.8f),
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                // The inner column is the visible card in modern styles; at 55% alpha the panel
                // behind it shows through.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(itemShape())
                        .background(appColors().cardBackground.copy(alpha = 0.55f))
                        .padding(AppSpacing.md),
                    verticalArrangement = Arrangement.spacedBy(AppSpacing.xs)
                ) {
                    content()
                }
            }
        }
    }
}

/**
 * Multi-choice picker dialog. The dialog keeps a local working copy of the selection, and each
 * click toggles one value and reports the whole list straight away. maxSelections caps additions
 * only; removals always succeed. For example, with a cap of 2 and [a, b] selected, clicking c
 * changes nothing, but onValuesSelected still receives [a, b].
 */
@Composable
fun <T> selectionDialog(
    title: String,
    options: ArrayList<SettingsPickerOption>,
    selectedValues: List<T>,
    onValuesSelected: (List<T>) -> Unit,
    onDismiss: () -> Unit,
    subtitle: String? = null,
    width: Dp,
    maxListHeight: Dp,
    maxSelections: Int? = null
) {
    // One requester, attached only to the row at initialIndex, so the dialog opens with focus on
    // the first selected option.
    val focusRequester = remember { FocusRequester() }
    // Keyed on selectedValues: if the caller passes a list with different contents, the working
    // copy is rebuilt from it. An equal list keeps the current copy and its edits.
    val selection = remember(selectedValues) {
        mutableStateListOf<T>().apply { addAll(selectedValues) }
    }
    // Start at the first selected option, or at the top when nothing matches
    val initialIndex = options.indexOfFirst { selectedValues.contains(it.value) }.coerceAtLeast(0)
    // Opening with the target row as the first visible item makes sure the lazy list composes that
    // row, so its focusRequester is attached before the request below runs.
    val listState = rememberLazyListState(initialFirstVisibleItemIndex = initialIndex)
    // Runs after the first composition and again whenever initialIndex changes. runCatching
    // absorbs the exception requestFocus throws when no row holds the requester, for example with
    // an empty options list, where the index falls back to 0 but no row exists.
    LaunchedEffect(initialIndex) {
        runCatching { focusRequester.requestFocus() }
    }

    // scrollable is false because the LazyColumn does its own scrolling; heightIn caps its height
    // so long lists scroll inside the dialog.
    SettingsDialog(
        onDismissRequest = onDismiss,
        title = title,
        subtitle = subtitle,
        width = width,
        scrollable = false
    ) {
        LazyColumn(
            state = listState,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = maxListHeight),
            verticalArrangement = Arrangement.spacedBy(AppSpacing.xs)
        ) {
            // Each row reads selection.contains from the snapshot list, so adding or removing a
            // value recomposes the affected rows with their new state.
            itemsIndexed(options) { index, option ->
                val isSelected = selection.contains(option.value)
                settingsButton(
                    label = option.title,
                    selected = isSelected,
                    onClick = {
                        if (isSelected) {
                            // Removing a selected value is never blocked by maxSelections.
                            selection.remove(option.value)
                        } else if (maxSelections == null || selection.size < maxSelections) {
                            // The cast trusts that each option value is a T; the value is stored
                            // in the working copy as is.
                            selection.add(option.value as T)
                        }
                        onValuesSelected(selection.toList())
                    },
                    modifier = if (index == initialIndex) Modifier.focusRequester(focusRequester) else Modifier,
                    multiSelect = true
                )
            }
        }
    }
}

/**
 * A navigation rail entry with an icon and a title. hideSelection suppresses the selection
 * visuals, but accessibility still reports selected. Modern styles use a transparent fill,
 * highlightColor on focus, no borders, and accent content when selected. CLASSIC uses a
 * cardBackground fill and a thin border when selected, and cardBackground with a thicker border
 * when focused.
 */
@Composable
fun settingsRailItem(
    title: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester?,
    onFocused: () -> Unit,
    icon: ImageVector,
    hideSelection: Boolean
) {
    val isFocused = remember { mutableStateOf(false) }
    val modern = isModernStyle()
    // Modern rail items use the fixed 12 dp shape; CLASSIC uses the token radius.
    val shape = if (modern) cornerLarge else RoundedCornerShape(itemCornerRadius)
    // The requester is attached before the other modifiers, so a caller can move focus into the
    // rail at this item.
    val base = if (focusRequester != null) modifier.focusRequester(focusRequester) else modifier
    // Selection visuals require both selected and not hideSelection; hiding overrides the selected
    // state.
    val showSelected = selected && !hideSelection

    val itemModifier = base
        .padding(top = AppSpacing.xs, bottom = AppSpacing.xs)
        .fillMaxWidth()
        .heightIn(min = railItemMinHeight)
        .onFocusChanged {
            isFocused.value = it.isFocused
            if (it.isFocused) onFocused()
        }
        .semantics {
            // Semantics use the raw selected flag, not showSelected, so screen readers still
            // announce the selection while it is hidden.
            contentDescription = title
            this.selected = selected
        }

    val containerColor = when {
        modern -> Color.Transparent
        showSelected -> LocalAppColors.current.cardBackground
        else -> LocalAppColors.current.background
    }
    val focusedContainerColor = if (modern) highlightColor() else LocalAppColors.current.cardBackground
    val border = if (modern) {
        ClickableSurfaceDefaults.border(border = Border.None, focusedBorder = Border.None)
    } else {
        // In CLASSIC, only a visibly selected item gets the thin xxs border when unfocused; the
        // focused border is the thicker xs stroke.
        val selectedBorder = if (showSelected) {
            Border(LocalAppBorders.current.stroke(AppSpacing.xxs, 1.0f), shape = RoundedCornerShape(itemCornerRadius))
        } else {
            Border.None
        }
        ClickableSurfaceDefaults.border(
            border = selectedBorder,
            focusedBorder = Border(LocalAppBorders.current.stroke(AppSpacing.xs, 1.0f), shape = RoundedCornerShape(itemCornerRadius))
        )
    }

    Surface(
        onClick = onClick,
        modifier = itemModifier,
        shape = ClickableSurfaceDefaults.shape(shape = shape),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = containerColor,
            focusedContainerColor = focusedContainerColor
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.0f),
        border = border
    ) {
        val colors = LocalAppColors.current
        // Order matters: in a modern style a selected item keeps accent content even while
        // focused. Otherwise, selection or focus gives textPrimary, and anything else gives
        // textSecondary.
        val contentColor = when {
            modern && showSelected -> colors.accent
            showSelected || isFocused.value -> colors.textPrimary
            else -> colors.textSecondary
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppSpacing.md),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(AppSpacing.md)
        ) {
            Icon(imageVector = icon, contentDescription = null, tint = contentColor)
            Text(text = title, color = contentColor, style = MaterialTheme.typography.titleMedium)
        }
    }
}

/**
 * Icon tint for row leading icons. Focus raises it to textPrimary only when the row is enabled,
 * and a disabled icon stays textSecondary at 40% alpha. The test tag lets UI tests find the icon.
 */
@Composable
fun settingsRowIcon(icon: ImageVector, enabled: Boolean, focused: Boolean) {
    val alpha = if (enabled) 1.0f else 0.4f
    val color = if (focused && enabled) {
        LocalAppColors.current.textPrimary
    } else {
        LocalAppColors.current.textSecondary
    }
    Icon(
        imageVector = icon,
        contentDescription = null,
        modifier = Modifier
            .size(AppSpacing.xxl)
            .testTag("settings_row_icon"),
        tint = color.copy(alpha = alpha)
    )
}

/**
 * Single-choice picker dialog. No state is kept locally: a click only reports option.value through
 * onOptionSelected. The highlighted row follows the selectedValue the caller passes back in, and
 * matches are found with ==.
 */
@Composable
fun <T> singleChoiceDialog(
    title: String,
    options: List<SettingsPickerOption>,
    selectedValue: T,
    onOptionSelected: (T) -> Unit,
    onDismiss: () -> Unit,
    subtitle: String? = null,
    width: Dp = 420.dp,
    maxListHeight: Dp = 320.dp
) {
    // One requester, attached to the row at initialIndex, so focus opens on the current choice.
    val focusRequester = remember { FocusRequester() }
    // Start at the selected option, or at the top when nothing matches
    val initialIndex = options.indexOfFirst { it.value == selectedValue }.coerceAtLeast(0)
    // Starting the list at initialIndex keeps that row composed, so the requester is attached when
    // focus is requested.
    val listState = rememberLazyListState(initialFirstVisibleItemIndex = initialIndex)
    // Runs once per initialIndex; runCatching covers the case where no row carries the requester,
    // such as an empty list.
    LaunchedEffect(initialIndex) {
        runCatching { focusRequester.requestFocus() }
    }

    // The list scrolls itself inside a capped height, so the dialog is told not to scroll.
    SettingsDialog(
        onDismissRequest = onDismiss,
        title = title,
        subtitle = subtitle,
        width = width,
        scrollable = false
    ) {
        LazyColumn(
            state = listState,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = maxListHeight),
            verticalArrangement = Arrangement.spacedBy(AppSpacing.xs)
        ) {
            itemsIndexed(options) { index, option ->
                settingsButton(
                    label = option.title,
                    selected = option.value == selectedValue,
                    onClick = { onOptionSelected(option.value as T) },
                    modifier = if (index == initialIndex) Modifier.focusRequester(focusRequester) else Modifier
                )
            }
        }
    }
}

/**
 * A full settings page: outer padding, a contentBox frame filling the page, and the section header
 * stacked above the caller's content in one column. framed is passed through to contentBox, which
 * ignores it in modern styles.
 */
@Composable
fun settingsGroup(
    title: String,
    subtitle: String,
    framed: Boolean = true,
    content: @Composable () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = AppSpacing.xxxl, vertical = AppSpacing.xxl)
    ) {
        contentBox(modifier = Modifier.fillMaxSize(), framed = framed) {
            Column(modifier = Modifier.fillMaxSize()) {
                settingsSectionHeader(title = title, subtitle = subtitle)
                // The content runs inside the Column, so its children stack below the header, even
                // though the lambda has no ColumnScope receiver.
                content()
            }
        }
    }
}

/**
 * A switch drawn from two boxes: a 46 dp track and a 20 dp round knob. The knob sits at the end
 * when checked and at the start otherwise, and jumps between them without animation. A disabled
 * switch multiplies every alpha by 0.35. For example, a checked CLASSIC track is accent at 0.35
 * enabled and 0.1225 disabled.
 */
@Composable
fun settingsToggleIndicator(checked: Boolean, enabled: Boolean) {
    val alpha = if (enabled) 1.0f else 0.35f
    val modern = isModernStyle()
    // A modern checked track is nearly opaque accent (0.9 × alpha); a CLASSIC checked track is a
    // faint accent. An unchecked track uses the border color in every style.
    val trackColor = when {
        modern && checked -> LocalAppColors.current.accent.copy(alpha = 0.9f * alpha)
        checked -> LocalAppColors.current.accent.copy(alpha = 0.35f * alpha)
        else -> LocalAppColors.current.border.copy(alpha = alpha)
    }
    // The knob turns onAccent only on a modern checked track, which keeps it readable against the
    // strong accent; otherwise it is white.
    val knobColor = if (modern && checked) {
        LocalAppColors.current.onAccent.copy(alpha = alpha)
    } else {
        Color.White.copy(alpha = alpha)
    }
    Box(
        modifier = Modifier
            .width(46.dp)
            .height(AppSpacing.xxl)
            .clip(RoundedCornerShape(itemCornerRadius))
            .background(trackColor)
            .padding(AppSpacing.xs),
        contentAlignment = if (checked) Alignment.CenterEnd else Alignment.CenterStart
    ) {
        Box(
            modifier = Modifier
                .size(20.dp)
                .clip(CircleShape)
                .background(knobColor)
        )
    }
}

/**
 * A settings row whose whole surface toggles a value, with the toggle indicator at the end. It
 * shares surfaceColors, surfaceBorder and ContentShape with settingsItem, so the two row types
 * look alike. Disabled rows cannot be focused, ignore clicks and are dimmed.
 */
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
    titleColor: Color = LocalAppColors.current.textPrimary,
    emphasizeTitle: Boolean = false
) {
    val contentAlpha = if (enabled) 1.0f else 0.4f
    val isFocused = remember { mutableStateOf(false) }

    Surface(
        onClick = { if (enabled) onToggle() },
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 62.dp)
            .focusProperties { canFocus = enabled }
            .semantics {
                // Exposes the checked state as on or off, so accessibility reads it as a toggle
                // instead of a plain button.
                toggleableState = ToggleableState(checked)
                if (!enabled) disabled()
            }
            .onFocusChanged {
                isFocused.value = it.isFocused
                if (it.isFocused) onFocused()
            },
        colors = surfaceColors(),
        border = surfaceBorder(contentAlpha),
        shape = ClickableSurfaceDefaults.shape(shape = ContentShape()),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.0f)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppSpacing.md, vertical = AppSpacing.sm),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(AppSpacing.md)
        ) {
            if (icon != null) {
                settingsRowIcon(icon, enabled, isFocused.value)
            }
            // emphasizeTitle chooses the heavier titleMedium style; otherwise the title uses
            // bodyLarge.
            Column(modifier = Modifier.weight(1.0f)) {
                Text(
                    text = title,
                    color = titleColor.copy(alpha = contentAlpha),
                    style = if (emphasizeTitle) MaterialTheme.typography.titleMedium else MaterialTheme.typography.bodyLarge
                )
                if (!subtitle.isNullOrBlank()) {
                    Text(
                        text = subtitle,
                        color = LocalAppColors.current.textSecondary.copy(alpha = contentAlpha),
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
            settingsToggleIndicator(checked, enabled)
        }
    }
}

/**
 * A tab in a top bar. It can report its position in root coordinates so a caller can draw a shared
 * focus highlight, and when such a listener exists the tab draws no focus fill of its own. The
 * content color animates over 250 ms toward onAccent while focused.
 */
@Composable
fun settingsTopBarTab(
    title: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester?,
    onFocused: () -> Unit,
    icon: ImageVector?,
    onBoundsChanged: ((Rect) -> Unit)?,
    hideSelection: Boolean
) {
    val isFocused = remember { mutableStateOf(false) }
    // The last known bounds stay null until the first layout pass; only then can a focus gain
    // report a position.
    val bounds = remember { mutableStateOf<Rect?>(null) }
    val hasBoundsListener = onBoundsChanged != null
    val base = if (focusRequester != null) modifier.focusRequester(focusRequester) else modifier
    val showSelected = selected && !hideSelection

    // Focus wins over selection: a focused tab always targets onAccent, because the focus
    // background behind it is accent-colored.
    val targetColor = when {
        isFocused.value -> LocalAppColors.current.onAccent
        showSelected -> LocalAppColors.current.textPrimary
        else -> LocalAppColors.current.textSecondary
    }
    val contentColor = animateColorAsState(
        targetValue = targetColor,
        animationSpec = tween(durationMillis = 250, easing = FastOutSlowInEasing),
        label = "topBarTabContentColor"
    )

    val tabModifier = base
        .semantics { this.selected = selected }
        .onGloballyPositioned { coordinates ->
            val tabBounds = coordinates.boundsInRoot()
            bounds.value = tabBounds
            // Bounds are always stored, but reported only while focused, so the caller's highlight
            // follows the focused tab alone.
            if (isFocused.value) onBoundsChanged?.invoke(tabBounds)
        }
        .onFocusChanged {
            isFocused.value = it.isFocused
            if (it.isFocused) {
                onFocused()
                // On focus gain, the stored bounds are sent at once, so the highlight moves
                // without waiting for the next layout pass.
                bounds.value?.let { tabBounds -> onBoundsChanged?.invoke(tabBounds) }
            }
        }

    // An 18% accent tint marks a selected tab unless hideSelection is set.
    val containerColor = if (showSelected) {
        LocalAppColors.current.accent.copy(alpha = 0.18f)
    } else {
        Color.Transparent
    }
    // With a bounds listener the focus highlight is drawn by the caller
    val focusedContainerColor = if (hasBoundsListener) {
        Color.Transparent
    } else {
        LocalAppColors.current.accent
    }

    Surface(
        onClick = onClick,
        modifier = tabModifier,
        shape = ClickableSurfaceDefaults.shape(shape = RoundedCornerShape(itemCornerRadius)),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = containerColor,
            focusedContainerColor = focusedContainerColor
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.0f),
        border = ClickableSurfaceDefaults.border(border = Border.None, focusedBorder = Border.None)
    ) {
        Row(
            modifier = Modifier.padding(horizontal = AppSpacing.md, vertical = AppSpacing.xs),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(AppSpacing.xs)
        ) {
            if (icon != null) {
                Icon(imageVector = icon, contentDescription = null, tint = contentColor.value)
            }
            Text(text = title, color = contentColor.value, style = MaterialTheme.typography.titleMedium)
        }
    }
}

/**
 * Frames page content. It draws a bordered, rounded panel with 20 dp inner padding only when the
 * style is CLASSIC and framed is true. In every other case it adds only lg/md padding, so modern
 * styles never get a frame.
 */
@Composable
fun contentBox(
    modifier: Modifier,
    framed: Boolean = true,
    content: @Composable BoxScope.() -> Unit
) {
    val modern = isModernStyle()
    if (!modern && framed) {
        val radius = panelCornerRadius
        Box(
            modifier = modifier
                .clip(RoundedCornerShape(radius))
                .background(LocalAppColors.current.panelBackground)
                .border(AppSpacing.xxs, LocalAppColors.current.border, RoundedCornerShape(radius))
                .padding(20.dp),
            content = content
        )
    } else {
        Box(
            modifier = modifier.padding(horizontal = AppSpacing.lg, vertical = AppSpacing.md),
            content = content
        )
    }
}

/**
 * ZEN and HORIZON count as modern; only CLASSIC returns false.
 */
@Composable
fun isModernStyle(): Boolean = LocalSettingsUiStyle.current != SettingsUiStyle.CLASSIC

/**
 * A 10% overlay of the primary text color, used as the focus fill for modern surfaces, pills and
 * rail items.
 */
@Composable
fun highlightColor(): Color = LocalAppColors.current.textPrimary.copy(alpha = 0.1f)

/**
 * Modern cards get the fixed 16 dp shape; CLASSIC cards use the large app radius.
 */
@Composable
fun itemShape(): RoundedCornerShape =
    if (isModernStyle()) cornerExtraLarge else RoundedCornerShape(cardCornerRadius)

/**
 * Start indent for section headers: none in CLASSIC, lg in ZEN and sm in HORIZON.
 */
@Composable
fun styleSpacing(): Dp = when (LocalSettingsUiStyle.current) {
    SettingsUiStyle.CLASSIC -> 0.dp
    SettingsUiStyle.ZEN -> AppSpacing.lg
    SettingsUiStyle.HORIZON -> AppSpacing.sm
}

/**
 * Makes the modified layout a focus group. When focus re-enters it, the previously focused child
 * gets focus back, and fallbackOption receives it when there is nothing to restore.
 */
fun Modifier.focusRestorerWithFallback(fallbackOption: FocusRequester): Modifier =
    focusRestorer(fallbackOption).focusGroup()

/**
 * Border set for settings rows. Modern styles draw no borders at all, while CLASSIC sets only the
 * focused border, using the xs stroke. alpha is passed to the stroke, so a dimmed row's border
 * matches its content.
 */
@Composable
fun surfaceBorder(
    alpha: Float = 1.0f,
    shape: RoundedCornerShape = ContentShape()
): ClickableSurfaceBorder {
    if (isModernStyle()) {
        return ClickableSurfaceDefaults.border(border = Border.None, focusedBorder = Border.None)
    }
    return ClickableSurfaceDefaults.border(
        focusedBorder = Border(LocalAppBorders.current.stroke(AppSpacing.xs, alpha), shape = shape)
    )
}

/**
 * Fill set for settings rows. Modern styles switch from transparent to highlightColor on focus.
 * CLASSIC keeps the background color in both states, so focus there shows only through
 * surfaceBorder.
 */
@Composable
fun surfaceColors(): ClickableSurfaceColors {
    if (isModernStyle()) {
        return ClickableSurfaceDefaults.colors(
            containerColor = Color.Transparent,
            focusedContainerColor = highlightColor()
        )
    }
    return ClickableSurfaceDefaults.colors(
        containerColor = LocalAppColors.current.background,
        focusedContainerColor = LocalAppColors.current.background
    )
}

/**
 * Row corner shape per style: the token item radius for CLASSIC, 12 dp for ZEN and 10 dp for
 * HORIZON. Both settingsItem and settingsSwitch use it, as does the default in surfaceBorder.
 */
@Composable
fun ContentShape(): RoundedCornerShape = when (LocalSettingsUiStyle.current) {
    SettingsUiStyle.CLASSIC -> RoundedCornerShape(itemCornerRadius)
    SettingsUiStyle.ZEN -> cornerLarge
    SettingsUiStyle.HORIZON -> cornerMedium
}

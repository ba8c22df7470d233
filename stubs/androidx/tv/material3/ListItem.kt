// Stand-in for androidx.tv.material3.ListItem and FilterChip: focusable, clickable rows.
package androidx.tv.material3

import androidx.compose.foundation.ClickableElement
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.emitNode

@Composable
fun ListItem(
    selected: Boolean,
    onClick: () -> Unit,
    headlineContent: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onLongClick: (() -> Unit)? = null,
    overlineContent: (@Composable () -> Unit)? = null,
    supportingContent: (@Composable () -> Unit)? = null,
    leadingContent: (@Composable () -> Unit)? = null,
    trailingContent: (@Composable () -> Unit)? = null,
    tonalElevation: androidx.compose.ui.unit.Dp = androidx.compose.ui.unit.Dp(0f),
    shape: SurfaceStyle? = null,
    colors: SurfaceStyle? = null,
    scale: SurfaceStyle? = null,
    border: SurfaceStyle? = null,
    glow: SurfaceStyle? = null,
) {
    // The selected flag, tonalElevation and the five styles are ignored here, while the library
    // draws all of them.
    emitNode("ListItem", modifier.then(ClickableElement(onClick, onLongClick, enabled))) {
        leadingContent?.invoke()
        overlineContent?.invoke()
        headlineContent()
        supportingContent?.invoke()
        trailingContent?.invoke()
    }
}

@Composable
fun FilterChip(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onLongClick: (() -> Unit)? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    shape: SurfaceStyle? = null,
    colors: SurfaceStyle? = null,
    scale: SurfaceStyle? = null,
    border: SurfaceStyle? = null,
    glow: SurfaceStyle? = null,
    content: @Composable () -> Unit,
) {
    emitNode("FilterChip", modifier.then(ClickableElement(onClick, onLongClick, enabled))) {
        leadingIcon?.invoke()
        content()
        trailingIcon?.invoke()
    }
}

/**
 * This picks by brightness, not by the theme, so for 0xFFA8C8FF, 0.66 + 0.78 + 1.0 = 2.44 > 1.5
 * gives Black; the library looks up the matching on-colour in the colour scheme.
 */
fun contentColorFor(backgroundColor: androidx.compose.ui.graphics.Color): androidx.compose.ui.graphics.Color =
    if (backgroundColor.red + backgroundColor.green + backgroundColor.blue > 1.5f) androidx.compose.ui.graphics.Color.Black
    else androidx.compose.ui.graphics.Color.White

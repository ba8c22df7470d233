// Stand-in for androidx.tv.material3's Surface, Button, OutlinedButton, IconButton and Card: each is a node that takes
// the focus and is pressed through its onClick (the styles are kept, not drawn).
package androidx.tv.material3

import androidx.compose.foundation.ClickableElement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.emitNode
import androidx.compose.ui.unit.Dp

private fun Modifier.pressable(onClick: () -> Unit, onLongClick: (() -> Unit)?, enabled: Boolean): Modifier =
    then(ClickableElement(onClick, onLongClick, enabled))

@Composable
fun Surface(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
    enabled: Boolean = true,
    tonalElevation: Dp = Dp(0f),
    shape: SurfaceStyle? = null,
    colors: SurfaceStyle? = null,
    scale: SurfaceStyle? = null,
    border: SurfaceStyle? = null,
    glow: SurfaceStyle? = null,
    interactionSource: Any? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    // Only onClick, onLongClick and enabled reach the node. Shape, colors, scale, border, glow,
    // tonalElevation and interactionSource are ignored, so nothing is drawn or changes with focus
    // or press, unlike the library's Surface, which paints and animates them.
    emitNode("Surface", modifier.pressable(onClick, onLongClick, enabled)) { BoxScopeInstance.content() }
}

@Composable
fun Surface(
    modifier: Modifier = Modifier,
    tonalElevation: Dp = Dp(0f),
    shape: Shape? = null,
    colors: SurfaceStyle? = null,
    border: Border? = null,
    glow: Glow? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    // The shape, colors, border, glow and tonalElevation are ignored, while the library's
    // non-clickable Surface draws them.
    emitNode("Surface", modifier) { BoxScopeInstance.content() }
}

@Composable
fun Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
    enabled: Boolean = true,
    scale: SurfaceStyle? = null,
    glow: SurfaceStyle? = null,
    shape: SurfaceStyle? = null,
    colors: SurfaceStyle? = null,
    tonalElevation: Dp = Dp(0f),
    border: SurfaceStyle? = null,
    contentPadding: PaddingValues = PaddingValues(Dp(0f)),
    interactionSource: Any? = null,
    content: @Composable RowScope.() -> Unit,
) {
    // The contentPadding is dropped here as well, whereas the library's Button pads its row by it.
    emitNode("Button", modifier.pressable(onClick, onLongClick, enabled)) { RowScopeInstance.content() }
}

@Composable
fun OutlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
    enabled: Boolean = true,
    scale: SurfaceStyle? = null,
    glow: SurfaceStyle? = null,
    shape: SurfaceStyle? = null,
    colors: SurfaceStyle? = null,
    tonalElevation: Dp = Dp(0f),
    border: SurfaceStyle? = null,
    contentPadding: PaddingValues = PaddingValues(Dp(0f)),
    interactionSource: Any? = null,
    content: @Composable RowScope.() -> Unit,
) {
    emitNode("OutlinedButton", modifier.pressable(onClick, onLongClick, enabled)) { RowScopeInstance.content() }
}

@Composable
fun IconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
    enabled: Boolean = true,
    scale: SurfaceStyle? = null,
    glow: SurfaceStyle? = null,
    shape: SurfaceStyle? = null,
    colors: SurfaceStyle? = null,
    border: SurfaceStyle? = null,
    interactionSource: Any? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    emitNode("IconButton", modifier.pressable(onClick, onLongClick, enabled)) { BoxScopeInstance.content() }
}

@Composable
fun Card(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
    shape: SurfaceStyle? = null,
    colors: SurfaceStyle? = null,
    scale: SurfaceStyle? = null,
    border: SurfaceStyle? = null,
    glow: SurfaceStyle? = null,
    interactionSource: Any? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    emitNode("Card", modifier.pressable(onClick, onLongClick, true)) { ColumnScopeInstance.content() }
}

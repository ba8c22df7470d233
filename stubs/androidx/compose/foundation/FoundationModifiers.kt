// Stand-in for androidx.compose.foundation's modifiers (BackgroundKt, BorderKt, ClickableKt, FocusableKt, ...): clicks
// and focus go on the node's ClickableElement and FocusableElement; looks are kept by name.
package androidx.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.NamedModifier
import androidx.compose.ui.focus.FocusableElement
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

fun Modifier.background(color: Color, shape: Shape = RectangleShape): Modifier = then(NamedModifier("background", listOf(color, shape)))

fun Modifier.background(brush: Brush, shape: Shape = RectangleShape, alpha: Float = 1f): Modifier =
    then(NamedModifier("background", listOf(brush, shape, alpha)))

fun Modifier.border(border: BorderStroke, shape: Shape = RectangleShape): Modifier = then(NamedModifier("border", listOf(border, shape)))

fun Modifier.border(width: Dp, color: Color, shape: Shape = RectangleShape): Modifier =
    then(NamedModifier("border", listOf(width, color, shape)))

fun Modifier.border(width: Dp, brush: Brush, shape: Shape): Modifier = then(NamedModifier("border", listOf(width, brush, shape)))

/**
 * The onClickLabel and role are dropped, unlike the library's semantics.
 */
fun Modifier.clickable(
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: androidx.compose.ui.semantics.Role? = null,
    onClick: () -> Unit,
): Modifier = then(ClickableElement(onClick, null, enabled))

/** The form with an interaction source and an indication (neither is drawn here). */
fun Modifier.clickable(
    interactionSource: androidx.compose.foundation.interaction.MutableInteractionSource?,
    indication: Any?,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: androidx.compose.ui.semantics.Role? = null,
    onClick: () -> Unit,
): Modifier = then(ClickableElement(onClick, null, enabled))

/**
 * The onDoubleClick handler and both labels are dropped; the library calls onDoubleClick on a
 * double tap.
 */
fun Modifier.combinedClickable(
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: androidx.compose.ui.semantics.Role? = null,
    onLongClickLabel: String? = null,
    onLongClick: (() -> Unit)? = null,
    onDoubleClick: (() -> Unit)? = null,
    onClick: () -> Unit,
): Modifier = then(ClickableElement(onClick, onLongClick, enabled))

fun Modifier.focusable(enabled: Boolean = true, interactionSource: Any? = null): Modifier = then(FocusableElement(enabled))

fun Modifier.focusGroup(): Modifier = then(NamedModifier("focusGroup"))

/**
 * The enabled and reverseScrolling flags are not kept, unlike the library.
 */
fun Modifier.verticalScroll(state: ScrollState, enabled: Boolean = true, reverseScrolling: Boolean = false): Modifier =
    then(NamedModifier("verticalScroll", listOf(state)))

fun Modifier.horizontalScroll(state: ScrollState, enabled: Boolean = true, reverseScrolling: Boolean = false): Modifier =
    then(NamedModifier("horizontalScroll", listOf(state)))

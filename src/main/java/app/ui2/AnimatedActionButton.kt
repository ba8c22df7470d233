/*
 * Renders a focusable TV button that rises above its neighbours while focused, shows its border
 * while focused or pressed, and shows its glow as a shadow only while focused and not pressed. One
 * remembered interaction source drives everything: focusable() feeds it focus events, the key
 * handler feeds it press and release events, and the focus and pressed states read from it pick
 * the z-index, border and glow. Center and enter keys become a press on key down and a click on
 * key up. The overload with a Long colour unpacks its arguments, calls the composable version and
 * then registers its restart block.
 */
package app.ui2

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.nativeKeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.zIndex
import androidx.tv.material3.Border
import androidx.tv.material3.Glow
import androidx.tv.material3.LocalContentColor
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.contentColorFor
import androidx.tv.material3.surfaceColorAtElevation
import kotlinx.coroutines.launch

val stepSizes = intArrayOf(23, 66, 160)

val defaultShape = Border(Border.None.border).shape

/**
 * [AnimatedActionButton] in the lowered form its restart block ([AnimatedActionButtonRestart]) calls: the colour
 * packed in a Long and [content] a lowered composable; bit 5 of [defaults] leaves out the glow.
 */
fun AnimatedActionButton(
    onClick: () -> Unit, shape: Shape, color: Long, modifier: Modifier, border: Border, glow: Glow?,
    content: androidx.compose.runtime.internal.ComposableLambda, composer: Composer, changed: Int, defaults: Int,
) {
    // The content is called as a two-argument function, with the composer and a changed value of
    // 0.
    @Suppress("UNCHECKED_CAST")
    val body = content as Function2<Any?, Any?, Any?>
    // The glow becomes Glow.None when bit 5 (value 32) of defaults is set or when glow is null.
    // For example, defaults = 32 discards any glow passed in.
    AnimatedActionButton(onClick, shape, Color(color.toULong()), modifier, border, (if (defaults and 32 != 0) null else glow) ?: Glow.None) {
        body(composer, 0)
    }
    // Closes the restart group. If a scope comes back, it recomposes later by calling the restart
    // block with the same arguments.
    composer.endRestartGroup()?.updateScope { c, _ -> AnimatedActionButtonRestart(onClick, shape, color, modifier, border, glow, content, changed, defaults).invoke(c, 1) }
}

@Composable
fun AnimatedActionButton(
    onClick: () -> Unit,
    shape: Shape,
    color: Color,
    modifier: Modifier,
    border: Border,
    glow: Glow = Glow.None,
    content: @Composable () -> Unit,
) {
    // The focusable modifier and the key handler share this one source, so both focus and press
    // state are read from the same place.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val isPressed by interactionSource.collectIsPressedAsState()
    // The z-index animates from 0 to 0.5 when focus arrives, so a focused button draws above
    // siblings that stay at 0.
    val animatedZIndex by animateFloatAsState(if (isFocused) 0.5f else 0f, label = "zIndex")
    // The border shows while the button is focused or pressed. Otherwise Border.None is used.
    val activeBorder = if (!isFocused && !isPressed) Border.None else border
    // Pressing hides the glow even while the button is focused.
    val activeGlow = if (isFocused && !isPressed) glow else Glow.None
    // A glow in the plain surface color is tinted by its elevation.
    val glowColor = if (activeGlow.elevationColor == MaterialTheme.colorScheme.surface) {
        MaterialTheme.colorScheme.surfaceColorAtElevation(activeGlow.elevation)
    } else {
        activeGlow.elevationColor
    }
    // shadowElevation in the graphics layer takes pixels, so the glow's Dp elevation is converted
    // with the current density.
    val glowElevationPx = with(LocalDensity.current) { activeGlow.elevation.toPx() }
    val scope = rememberCoroutineScope()
    // One Press instance is kept, so the Release sent on key up refers to the same press that key
    // down emitted and the pressed state clears.
    val pressInteraction = remember { PressInteraction.Press(Offset.Zero) }

    // Content inside the button gets the content colour that matches its background colour.
    CompositionLocalProvider(LocalContentColor provides contentColorFor(color)) {
        Box(
            modifier = modifier
                .zIndex(animatedZIndex)
                .graphicsLayer {
                    this.shape = shape
                    shadowElevation = glowElevationPx
                    ambientShadowColor = glowColor
                    spotShadowColor = glowColor
                }
                .border(activeBorder.border, activeBorder.shape)
                .background(color, shape)
                .onKeyEvent { event ->
                    if (event.key != Key.DirectionCenter && event.key != Key.Enter) return@onKeyEvent false
                    // Both key down and key up of center and enter are consumed, so no other
                    // handler sees them. All other keys pass through. Only the first key down of a
                    // press emits it; auto-repeats do not, so the one key up releases it.
                    when (event.type) {
                        // The emit runs in a coroutine because onKeyEvent is not a suspending
                        // context.
                        KeyEventType.KeyDown -> if (event.nativeKeyEvent.repeatCount == 0) scope.launch { interactionSource.emit(pressInteraction) }
                        KeyEventType.KeyUp -> {
                            scope.launch { interactionSource.emit(PressInteraction.Release(pressInteraction)) }
                            // onClick runs right away on key up, while the release emit is only
                            // scheduled.
                            onClick()
                        }
                    }
                    // Every event with these two keys returns true, including event types other
                    // than down and up.
                    true
                }
                .focusable(interactionSource = interactionSource),
        ) {
            content()
        }
    }
}

/*
 * Defines a TV panel whose invoke draws a clickable Surface inside an animated-visibility scope,
 * driven entirely by the constructor fields. The click action depends on visible, animate and
 * playerState. The border switches between a faint white stroke and the theme's focus stroke, the
 * fill never changes, and focus does not enlarge the panel. Key presses reach PanelKeyHandler
 * before the panel content sees them. When neighbouring slots are given, PanelFocusLinks steers
 * focus to them. PanelSurfaceContent draws the inner content.
 */
package app.player

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Surface
import app.theme.BorderWidthDefaults
import app.theme.LocalFocusBorder
import app.animation.ThemeColors
import kotlin.jvm.functions.Function0

class AnimatedPanelContent(
    val visible: Boolean,
    val animate: Boolean,
    val onEnterAction: Function0<Unit>,
    val playerState: PlaybackStatus2,
    val onExitAction: Function0<Unit>,
    val anchor: FocusRequester,
    val hasMore: Boolean,
    val scrollState: State<*>,
    val startSlot: FocusRequester?,
    val endSlot: FocusRequester?,
    val colors: ThemeColors,
    val dismissible: Boolean,
    val onDismiss: Function0<Unit>
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // The action is picked in priority order: visible and animate give onEnterAction;
        // otherwise an ActiveSession state gives onExitAction; anything else gives a no-op. For
        // example, visible=true, animate=false with an ActiveSession yields onExitAction.
        val onEnter: Function0<Unit> = if (visible && animate) {
            onEnterAction
        } else if (playerState is ActiveSession) {
            onExitAction
        } else {
            {  }
        }
        val cornerRadius = 14.dp
        val shape = ClickableSurfaceDefaults.shape(shape = RoundedCornerShape(cornerRadius))
        // Focused and unfocused containers use the same colour, so the border is the only visible
        // focus cue.
        val surfaceColors = ClickableSurfaceDefaults.colors(
            containerColor = Color(0xE3191919),
            focusedContainerColor = Color(0xE3191919)
        )
        val widths = BorderWidthDefaults.widths
        // The unfocused and focused borders reuse the panel's 14dp corner radius so the stroke
        // follows the rounded edge.
        val unfocusedBorder = Border(
            border = BorderStroke(widths.unfocused, Color.White.copy(alpha = 0.16f)),
            shape = RoundedCornerShape(cornerRadius)
        )
        val focusedBorder = Border(
            border = LocalFocusBorder.current.stroke(widths.focused, 1.0f),
            shape = RoundedCornerShape(cornerRadius)
        )
        val border = ClickableSurfaceDefaults.border(border = unfocusedBorder, focusedBorder = focusedBorder)
        // A focused scale of 1.0 keeps the 420dp panel from growing when it gains focus.
        val scale = ClickableSurfaceDefaults.scale(focusedScale = 1.0f)
        // Keyed on the five inputs, the handler is rebuilt only when one of them changes, so it
        // never acts on stale visibility or scroll state.
        val keyHandler = remember(visible, hasMore, scrollState, scope, anchor) {
            PanelKeyHandler(visible, hasMore, scope, scrollState, anchor)
        }
        // Link focus to the neighbouring targets only when at least one is given.
        var focusLinks: Modifier = Modifier
        if (startSlot != null || endSlot != null) {
            // Keyed on both slots, so changing either neighbour rebuilds the focus links.
            val links = remember(startSlot, endSlot) { PanelFocusLinks(startSlot, endSlot) }
            focusLinks = focusLinks.focusProperties(links)
        }
        // focusRequester(anchor) lets callers move focus onto this surface, and onPreviewKeyEvent
        // handles keys before they reach the content.
        Surface(
            onClick = onEnter,
            modifier = Modifier
                .width(420.dp)
                .focusRequester(anchor)
                .onPreviewKeyEvent(keyHandler)
                .then(focusLinks),
            shape = shape,
            colors = surfaceColors,
            scale = scale,
            border = border
        ) {
            PanelSurfaceContent(colors, dismissible, onExitAction, onDismiss)
        }
    }
}

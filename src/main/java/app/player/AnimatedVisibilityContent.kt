/*
 * Builds the focusable card shown inside an animated visibility block. The card has a translucent
 * scrim-colored container, and three handler objects supply its focus properties, key handling and
 * focus-change handling. Its body is a SkipButtonCard built from the badge, icon and title flags
 * and the shared expanded, focused and hover states. The handlers are remembered across
 * recompositions and rebuilt only when the inputs they are keyed on change, and clicking the card
 * calls onDismiss.
 */
package app.player

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent
import app.animation.AnimationState

/**
 * Content layout for animated visibility.
 */
internal class AnimatedVisibilityContent(
    private val label: FocusRequester,
    private val visible: Boolean,
    private val leadingIcon: FocusRequester,
    private val trailingIcon: FocusRequester,
    private val supportingText: FocusRequester,
    private val onClick: () -> Unit,
    private val onLongClick: () -> Unit,
    private val onDismiss: () -> Unit,
    private val expandedState: MutableState<Boolean>,
    private val showBadge: Boolean,
    private val showIcon: Boolean,
    private val showTitle: Boolean,
    private val focusedState: MutableState<Boolean>,
    private val hoverState: MutableState<Boolean>,
    private val theme: AnimationState
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // Rebuilt only when visibility or one of the three other focus requesters changes.
        val focusProps = remember(visible, leadingIcon, trailingIcon, supportingText) {
            CardFocusProperties(visible, leadingIcon, trailingIcon, supportingText)
        }
        val keyHandler = remember(visible, leadingIcon, trailingIcon, onClick) {
            CardKeyHandler(0, leadingIcon, trailingIcon, onClick, visible)
        }
        // Keyed only on onLongClick; expandedState is a MutableState holder, so changes to its
        // value need no rebuild.
        val focusHandler = remember(onLongClick) {
            FocusChangeHandler(onLongClick, expandedState, 2)
        }
        // Modifier order matters here. The label requester comes first so it can move focus onto
        // this card, and onPreviewKeyEvent sees key events before the card's content does. The
        // container is the scrim color at 0.85 alpha, and the focused color is the border of the
        // current local color scheme.
        CardButton.Card(
            onClick = onDismiss,
            modifier = Modifier
                .focusRequester(label)
                .focusProperties(focusProps)
                .onPreviewKeyEvent(keyHandler)
                .onFocusChanged(focusHandler),
            colors = TextStyles2.colors(
                container = Color2.withAlpha(ColorDefaults.scrim, 0.85f),
                focused = (ColorsLocal.provider.current as ColorScheme).border
            ),
            shape = TextStyles2.shape(ColorFilters.rounded(RadiusDefaults.radius.cardRadius)),
            content = SkipButtonCard(
                showBadge, showIcon, showTitle,
                expandedState, focusedState, hoverState, theme
            )
        )
    }
}

package app.core

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * Adds held-key fast scrolling for [scrollableState].
 */
internal fun Modifier.fastScrollable(
    scrollableState: ScrollableState,
    resolveVerticalLanding: (Int) -> Unit,
    onFastScrollingChanged: (Boolean) -> Unit = {},
    shouldHaltForward: () -> Boolean = { false },
    invertHorizontalWheel: Boolean = true,
): Modifier = composed { then(FastScrollModifier(scrollableState, resolveVerticalLanding, onFastScrollingChanged, shouldHaltForward, invertHorizontalWheel)) }

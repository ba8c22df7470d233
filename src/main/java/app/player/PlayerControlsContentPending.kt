package app.player

import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester

// The more-actions row of PlayerControlsContent, moved aside unchanged (it stood after the party
// button, before the more-actions toggle): MoreActionsRowContent, its row of actions, and
// ControlsSlideOffset, its slide offsets, exist nowhere, and no caller names what the second,
// third and fourth actions are.
private fun moreActionsRow(composer: Composer, composerImpl: g1.k0_2, state: PlayerUiState, buttonFocus: FocusRequester,
    onButtonFocused: Function0<Unit>, onButtonKey: Function0<Unit>, c: PlayerControlsContent) = with(c) {
            // More actions row slides in and out next to the buttons
            val moreActionsVisible = state.isMoreActionsExpanded
            // The enter specs use 180 and the exit specs use 160. Both halves of each transition
            // share their value, so change them in pairs.
            val enterSpec = v.d_2.n(180, 0, null, 6)
            // The offset function is created only when R() returns the empty marker, and is then
            // stored with o0. Later passes read the stored instance back instead of allocating a
            // new one.
            var enterOffset = composerImpl.R()
            val emptySlot = g1.m_2.a
            if (enterOffset === emptySlot) {
                enterOffset = ControlsSlideOffset(7)
                composerImpl.o0(enterOffset)
            }
            // Only the Function1 type is checked at runtime; the Int parameters are erased.
            // ControlsSlideOffset must accept and return Int.
            @Suppress("UNCHECKED_CAST")
            val enterTransition = u.r0_2.k(enterOffset as Function1<Int, Int>, enterSpec)
                .a(u.r0_2.d(v.d_2.n(180, 0, null, 6), 2))
            val exitSpec = v.d_2.n(160, 0, null, 6)
            var exitOffset = composerImpl.R()
            if (exitOffset === emptySlot) {
                exitOffset = ControlsSlideOffset(8)
                composerImpl.o0(exitOffset)
            }
            @Suppress("UNCHECKED_CAST")
            val exitTransition = u.r0_2.n(exitOffset as Function1<Int, Int>, exitSpec)
                .a(u.r0_2.e(v.d_2.n(160, 0, null, 6), 2))
            // The row content captures the same state snapshot as the buttons, so its contents
            // match this pass.
            u.a0.e(
                moreActionsVisible, null, enterTransition, exitTransition, null,
                q1.y_2.d(
                    -494829669,
                    MoreActionsRowContent(
                        onTrailerClick, buttonFocus, onButtonFocused, onButtonKey, trailerPainter,
                        onSecondActionClick, onThirdActionClick, onFourthActionClick, moreActionsFocus, state,
                        showExtraAction, onExtraActionClick, moreActionsState
                    ),
                    composer
                ),
                composer, 1600518
            )

}

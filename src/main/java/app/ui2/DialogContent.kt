/*
 * Draws up to two full-width card buttons inside a composable lambda. The dismiss button is drawn
 * when isLoading is true, and the confirm button when hasActions is true. Both read buttonColor
 * and buttonFocusedColor from the current ColorTokens. They share the single FocusRequester held
 * in cardStyleFactory, and the confirm button attaches it only when isLoading is false. Each flag
 * has its own replace group in both its shown and hidden case. When the composer reports nothing
 * to execute, neither button is built.
 */
package app.ui2

import androidx.compose.foundation.layout.SizeKt
import ui.shapes.CardButton
import ui.shapes.CardColors
import app.runtime.ComposeContext
import app.runtime.ComposeContextImpl
import app.theme.ColorTokens
import app.theme.ColorsLocal
import app.ui.ModifierCompanion
import app.ui.compose.FocusModifiers
import app.ui.compose.FocusRequester

/**
 * Dialog buttons: an optional first button that takes the focus requester, and an optional
 * second button that takes it when the first one is not shown.
 */
class DialogContent(
    @JvmField val isLoading: Boolean,
    @JvmField val onDismiss: Function0<*>,
    @JvmField val cardStyleFactory: FocusRequester,
    @JvmField val hasActions: Boolean,
    @JvmField val onConfirm: Function0<*>,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as ComposeContext
        // p3 carries the change flags and p1 is never read.
        val flags = p3 as Int
        // maskedFlags is false only when bit 0x10 is set and bit 0x01 is clear. For example,
        // flags=0x10 gives 16, so the result is false. flags=0x11 gives 17 and flags=0 gives 0, so
        // both give true.
        val maskedFlags = (flags and 0x11) != 16
        val impl = composer as ComposeContextImpl
        if (impl.shouldExecute(flags and 1, maskedFlags)) {
            val emptyModifier = ModifierCompanion.EMPTY
            val isLoading = this.isLoading
            val focusRequester = cardStyleFactory
            if (isLoading) {
                impl.startReplaceGroup(-215441845)
                // The dismiss button always carries focusRequester, so whenever it is shown, it is
                // the button that requester targets.
                val clipped = FocusModifiers.focusRequester(
                    SizeKt.fillMaxWidth(emptyModifier, 1.0f),
                    focusRequester
                )
                val colorsLocal = ColorsLocal.CURRENT
                // Only the first two colors come from the theme. The ColorsLocal lookup is
                // consumed once for each of them.
                val colors = CardColors.colors(
                    (impl.consume(colorsLocal) as ColorTokens).buttonColor,
                    (impl.consume(colorsLocal) as ColorTokens).buttonFocusedColor,
                    0L,
                    0L,
                    0L,
                    0L,
                    composer,
                    252
                )
                val label = ComposableLambda2.dismissContent
                CardButton.render(
                    onDismiss, clipped, false, null, null, colors, null, null, label,
                    composer, 0, 384, 3964
                )
                impl.endGroup(false)
            } else {
                // Even when the dismiss button is hidden, an empty group with its own key is
                // opened and closed, so the hidden case is a separate group from the shown one.
                impl.startReplaceGroup(-214963267)
                impl.endGroup(false)
            }
            if (hasActions) {
                impl.startReplaceGroup(-214907808)
                val baseMod = emptyModifier
                // When isLoading is true, the dismiss button already holds focusRequester, so the
                // confirm button only adds the empty modifier. With isLoading false and hasActions
                // true, the confirm button gets the requester.
                val enabled = SizeKt.fillMaxWidth(baseMod, 1.0f)
                    .then(if (!isLoading) FocusModifiers.focusRequester(baseMod, focusRequester) else baseMod)
                val colorsLocal = ColorsLocal.CURRENT
                val enabledColors = CardColors.colors(
                    (impl.consume(colorsLocal) as ColorTokens).buttonColor,
                    (impl.consume(colorsLocal) as ColorTokens).buttonFocusedColor,
                    0L,
                    0L,
                    0L,
                    0L,
                    composer,
                    252
                )
                val label = ComposableLambda2.confirmContent
                CardButton.render(
                    onConfirm, enabled, false, null, null, enabledColors, null, null, label,
                    composer, 0, 384, 3964
                )
                impl.endGroup(false)
            } else {
                // This group is opened and closed empty, giving the case with no actions its own
                // group key.
                impl.startReplaceGroup(-214357155)
                impl.endGroup(false)
            }
        } else {
            // Neither branch runs and no group for either button is opened here.
            impl.skipToGroupEnd()
        }
        return Unit
    }
}

/*
 * Renders the button column of a dialog: a primary button whose click goes to onConfirm when
 * confirmSelected is true and to onDismiss otherwise, and an optional secondary button that runs
 * onSecondary. Both buttons take their colours from the surface and textPrimary entries of the
 * theme colours read through LocalSysalinColors. The primary button carries focusRequester, so a
 * caller can move focus onto it by requesting that requester after composition.
 */
package app.ui.detail

import androidx.compose.foundation.layout.b_2
import androidx.compose.runtime.Composer
import components.ContentLambdas
import composables.ComposableLambdas
import focus.FocusRequester
import focus.FocusRequesterModifiers
import layouts.ColumnScope
import material.ButtonDefaults
import material.ButtonKt
import runtime.ComposerImpl
import theme.NuvioColors
import theme.ThemeLocals
import ui.ModifierCompanion

class DialogActionContent(
    val confirmSelected: Boolean,
    val onConfirm: Function0<*>,
    val onDismiss: Function0<*>,
    val focusRequester: FocusRequester,
    val showSecondary: Boolean,
    val secondaryCount: Int,
    val onSecondary: Function0<*>,
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        // When shouldExecute reports no work, skipToGroupEnd keeps the previously emitted buttons
        // instead of running the body.
        if (composerImpl.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            val onClick = if (confirmSelected) onConfirm else onDismiss
            val companion = ModifierCompanion.instance
            val modifier = FocusRequesterModifiers.focusRequester(b_2.f(companion, 1.0f), focusRequester)
            val buttonShape = ButtonDefaults.shape
            val colorsLocal = ThemeLocals.LocalSysalinColors
            ButtonKt.Button(
                onClick, modifier, false, null, null,
                ButtonDefaults.colors(
                    (composerImpl.consume(colorsLocal) as NuvioColors).surface,
                    (composerImpl.consume(colorsLocal) as NuvioColors).textPrimary,
                    0L, 0L, 0L, 0L, composer, 252,
                ),
                null, null,
                ComposableLambdas.rememberComposableLambda(1618453846, ContentLambdas(confirmSelected, 18), composer),
                composer, 0, 384, 3964,
            )
            // The secondary button needs both showSecondary and a positive secondaryCount; for
            // example, showSecondary true with secondaryCount 0 shows only the primary button.
            if (showSecondary && secondaryCount > 0) {
                // Each branch opens its own replace group with a distinct key, so the slot table
                // stays aligned when the secondary button appears or disappears between
                // recompositions.
                composerImpl.startReplaceGroup(1935004171)
                val secondaryColors = ButtonDefaults.colors(
                    (composerImpl.consume(colorsLocal) as NuvioColors).surface,
                    (composerImpl.consume(colorsLocal) as NuvioColors).textPrimary,
                    0L, 0L, 0L, 0L, composer, 252,
                )
                val secondaryModifier = b_2.f(companion, 1.0f)
                val secondaryContent = ComposableSingletons.secondaryButtonContent
                ButtonKt.Button(
                    onSecondary, secondaryModifier, false, null, null, secondaryColors, null, null,
                    secondaryContent, composer, 48, 384, 3964,
                )
                composerImpl.end(false)
            } else {
                // The empty group keeps a group at this position even when nothing is drawn.
                composerImpl.startReplaceGroup(1935430204)
                composerImpl.end(false)
            }
        } else {
            composerImpl.skipToGroupEnd()
        }
    }
}

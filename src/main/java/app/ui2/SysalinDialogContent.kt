/*
 * Emits a dialog's button column as a Compose content lambda that receives a ColumnScope, the
 * Composer and an Int of change flags. When U on the composer returns true, buttons are added top
 * to bottom: primary, cancel, secondary, tertiary and dismiss. Primary and dismiss always appear;
 * the middle three depend on showCancel, showConfirm and the runtime type of state. Each optional
 * button sits between a d0 call with its own constant key and a closing p(false), and that pair is
 * called on both the shown and the hidden path. When U returns false, only X is called.
 */
package app.ui2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester
import app.home.Focusable
import app.home.InProgressItem
import app.home.NextUpEntry
import app.settings.UiUtils

/**
 * Button column of the Sysalin dialog; optional buttons are only added when their action applies.
 */
class SysalinDialogContent(
    @JvmField val onPrimary: () -> Unit,
    @JvmField val focusRequester: FocusRequester,
    @JvmField val showCancel: Boolean,
    @JvmField val showConfirm: Boolean,
    @JvmField val onCancel: () -> Unit,
    @JvmField val state: Focusable,
    @JvmField val onSecondary: () -> Unit,
    @JvmField val onTertiary: () -> Unit,
    @JvmField val onDismiss: () -> Unit
) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        p1 as ColumnScope
        val composer = p2 as Composer
        val changed = p3 as Int
        val composerImpl = composer as g1.k0_2
        // The first argument is the low bit of changed alone. The second is false only when bits 0
        // and 4 are exactly 0 and 1: changed = 16 masks to 16 and gives false, while 17 masks to
        // 17 and gives true.
        if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
            val modifier = w1.n_2.b
            // Only the primary button's modifier is combined with focusRequester, so that
            // requester is tied to this button; the other buttons get just b_2.f with 1.0f.
            val primaryModifier = b2.d_2.d(
                androidx.compose.foundation.layout.b_2.f(modifier, 1.0f),
                focusRequester
            )
            val primaryColors = y5.f_2.b(
                UiUtils.getLocalColorScheme(composer).c,
                UiUtils.getLocalColorScheme(composer).l,
                0L, 0L, 0L, 0L, composer, 252
            )
            y5.h1_2.a(
                onPrimary, primaryModifier, false, null, null, primaryColors, null, null,
                CatalogKeyResolver.primaryButtonContent, composer, 0, 384, 3964
            )
            // Cancel appears only when both showCancel and showConfirm are true; showCancel on its
            // own leaves it out.
            if (showCancel && showConfirm) {
                composerImpl.d0(-380735575)
                // Every button builds its colors from the same scheme entries c and l, so changing
                // one button's colors means editing its own call.
                val cancelColors = y5.f_2.b(
                    UiUtils.getLocalColorScheme(composer).c,
                    UiUtils.getLocalColorScheme(composer).l,
                    0L, 0L, 0L, 0L, composer, 252
                )
                y5.h1_2.a(
                    onCancel, androidx.compose.foundation.layout.b_2.f(modifier, 1.0f), false, null, null,
                    cancelColors, null, null, CatalogKeyResolver.cancelButtonContent, composer, 48, 384, 3964
                )
                composerImpl.p(false)
            } else {
                composerImpl.d0(-380347021)
                composerImpl.p(false)
            }
            val isInProgress = state is InProgressItem
            // The secondary button needs both an InProgressItem state and showConfirm, so a
            // NextUpEntry never shows it.
            if (isInProgress && showConfirm) {
                composerImpl.d0(-380248782)
                val secondaryColors = y5.f_2.b(
                    UiUtils.getLocalColorScheme(composer).c,
                    UiUtils.getLocalColorScheme(composer).l,
                    0L, 0L, 0L, 0L, composer, 252
                )
                y5.h1_2.a(
                    onSecondary, androidx.compose.foundation.layout.b_2.f(modifier, 1.0f), false, null, null,
                    secondaryColors, null, null, CatalogKeyResolver.secondaryButtonContent, composer, 48, 384, 3964
                )
                composerImpl.p(false)
            } else {
                composerImpl.d0(-379838125)
                composerImpl.p(false)
            }
            // This when has no else branch, so it compiles only because InProgressItem and
            // NextUpEntry cover every Focusable; a new subtype needs a branch here. An in-progress
            // item always gets the tertiary button, while a NextUpEntry gets it only when
            // info.isEligible is true.
            val isValid = when (state) {
                is InProgressItem -> true
                is NextUpEntry -> state.info.isEligible
            }
            if (isValid) {
                composerImpl.d0(-379775226)
                val tertiaryColors = y5.f_2.b(
                    UiUtils.getLocalColorScheme(composer).c,
                    UiUtils.getLocalColorScheme(composer).l,
                    0L, 0L, 0L, 0L, composer, 252
                )
                y5.h1_2.a(
                    onTertiary, androidx.compose.foundation.layout.b_2.f(modifier, 1.0f), false, null, null,
                    tertiaryColors, null, null, CatalogKeyResolver.tertiaryButtonContent, composer, 48, 384, 3964
                )
                composerImpl.p(false)
            } else {
                composerImpl.d0(-379383789)
                composerImpl.p(false)
            }
            // Dismiss is added on every composing pass whatever the flags or state are, so the
            // column always ends with it.
            val dismissColors = y5.f_2.b(
                UiUtils.getLocalColorScheme(composer).c,
                UiUtils.getLocalColorScheme(composer).l,
                0L, 0L, 0L, 0L, composer, 252
            )
            y5.h1_2.a(
                onDismiss, androidx.compose.foundation.layout.b_2.f(modifier, 1.0f), false, null, null,
                dismissColors, null, null, CatalogKeyResolver.dismissButtonContent, composer, 48, 384, 3964
            )
        } else {
            composerImpl.X()
        }
        // Returns Unit because the declared function type needs an Any? result.
        return Unit
    }
}

/*
 * Draws paired scroll indicators for a z.k2_2 state. Each function calls u.a0.d twice, showing one
 * indicator on state.c() and the other on state.d(), each placed by scope.a with an alignment and
 * padded on one side, with values from v.d_2.n(150, 0, null, 6) passed alongside.
 * ScrollIndicatorUp uses startIndicator and endIndicator with horizontalPadding;
 * ScrollIndicatorDown uses topIndicator and bottomIndicator with verticalPadding. After drawing or
 * skipping, each stores a ModeDispatchLambda with its arguments and a kind, 0 for Up and 1 for
 * Down.
 */
package app.settings

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.theme.LayoutTokens
import coroutines2.ModelHolder

object ScrollIndicators {

    /**
     * From paddingMedium; ScrollIndicatorDown passes it as the second padding value for
     * topIndicator and the fourth for bottomIndicator.
     */
    @JvmField
    val verticalPadding: Float = LayoutTokens.defaults.paddingMedium

    /**
     * From paddingSmall; ScrollIndicatorUp passes it first for startIndicator and third for
     * endIndicator.
     */
    @JvmField
    val horizontalPadding: Float = LayoutTokens.defaults.paddingSmall

    @JvmStatic
    fun ScrollIndicatorUp(state: z.k2_2, modifier: Modifier?, composer: Composer?, changed: Int) {

        val scope = d0.v_2.a
        val composerImpl = composer as g1.k0_2
        composerImpl.f0(-725264338)
        // num always carries 384 plus 32 or 16 from h(state); with changed 0 and h false, num is
        // 400, (400 and 147) is 144, not 146, so U gets true.
        val num = (if (composerImpl.h(state)) 32 else 16) or changed or 384

        val returnModifier: Modifier?
        if (composerImpl.U(num and 1, (num and 147) != 146)) {
            val canScrollBackward = state.c()
            val alignment = w1.b_2.d
            returnModifier = w1.n_2.b
            u.a0.d(
                canScrollBackward,
                d0.b_2.y(scope.a(returnModifier, alignment), horizontalPadding, 0.0f, 0.0f, 0.0f, 14),
                u.r0_2.d(v.d_2.n(150, 0, null, 6), 2),
                u.r0_2.e(v.d_2.n(150, 0, null, 6), 2),
                null,
                SettingsComposableLambdas.startIndicator,
                composerImpl, 200064, 16
            )
            u.a0.d(
                state.d(),
                d0.b_2.y(scope.a(returnModifier, w1.b_2.f), 0.0f, 0.0f, horizontalPadding, 0.0f, 11),
                u.r0_2.d(v.d_2.n(150, 0, null, 6), 2),
                u.r0_2.e(v.d_2.n(150, 0, null, 6), 2),
                null,
                SettingsComposableLambdas.endIndicator,
                composerImpl, 200064, 16
            )
        } else {
            // Here the caller's modifier is kept for the stored lambda, while the drawing branch
            // hands on w1.n_2.b.
            composerImpl.X()
            returnModifier = modifier
        }

        // Re-run with the same arguments when the scope is invalidated
        val scopeUpdateScope = composerImpl.u()
        // u() can return null, and then nothing is stored.
        if (scopeUpdateScope != null) {
            scopeUpdateScope.d = ModeDispatchLambda(
                state,
                returnModifier,
                changed,
                0
            )
        }
    }

    @JvmStatic
    fun ScrollIndicatorDown(state: z.k2_2, modifier: Modifier?, composer: Composer?, changed: Int) {

        val scope = d0.v_2.a

        val composerImpl = composer as g1.k0_2
        composerImpl.f0(-804358912)
        val num = (if (composerImpl.h(state)) 32 else 16) or changed or 384

        val returnModifier: Modifier?
        if (composerImpl.U(num and 1, (num and 147) != 146)) {
            val canScrollBackward = state.c()
            val alignment = w1.b_2.b
            returnModifier = w1.n_2.b
            u.a0.d(
                canScrollBackward,
                d0.b_2.y(scope.a(returnModifier, alignment), 0.0f, verticalPadding, 0.0f, 0.0f, 13),
                u.r0_2.d(v.d_2.n(150, 0, null, 6), 2),
                u.r0_2.e(v.d_2.n(150, 0, null, 6), 2),
                null,
                SettingsComposableLambdas.topIndicator,
                composerImpl, 200064, 16
            )
            u.a0.d(
                state.d(),
                d0.b_2.y(scope.a(returnModifier, w1.b_2.h), 0.0f, 0.0f, 0.0f, verticalPadding, 7),
                u.r0_2.d(v.d_2.n(150, 0, null, 6), 2),
                u.r0_2.e(v.d_2.n(150, 0, null, 6), 2),
                null,
                SettingsComposableLambdas.bottomIndicator,
                composerImpl, 200064, 16
            )
        } else {
            composerImpl.X()
            returnModifier = modifier
        }

        val scopeUpdateScope = composerImpl.u()
        if (scopeUpdateScope != null) {
            scopeUpdateScope.d = ModeDispatchLambda(
                state,
                returnModifier,
                changed,
                1
            )
        }
    }

}

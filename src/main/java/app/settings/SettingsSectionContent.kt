/*
 * Draws the performance part of the advanced settings, chosen by kind. Kind 0 draws three
 * switches, for fast horizontal navigation, focus scroll and RGB565, each showing a flag from
 * state.value and acting through a ToggleSettingAction with its own index. Any other kind draws a
 * full-width settingsCard with the performance title, whose content is this class with kind 0
 * wrapped by q1.y_2.d. In both, U returning false leads to X and an early Unit.
 */
package app.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.sysalin.tv.R
import kotlin.Unit
import kotlin.jvm.functions.Function3

class SettingsSectionContent(
    val settingsState: PreferencesViewModel,
    val state: State<AdvancedSettingsUiState>,
    val kind: Int
) : Function3<Any?, Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: Any?,
        composerArg: Any?,
        changedArg: Any?
    ): Any? {
        when (kind) {
            0 -> {
                // Content of the performance settings card
                val composer = composerArg as Composer
                // The casts throw ClassCastException if composerArg is not a g1.k0_2 or changedArg
                // is not an Int.
                val i1 = changedArg as Int
                val composerImpl = composer as g1.k0_2
                // Mask 17: the second argument is false only when bit 4 is set and bit 0 clear,
                // e.g. changed 16.
                if (!composerImpl.U(i1 and 1, (i1 and 17) != 16)) {
                    composerImpl.X()
                    return Unit
                }
                val v = a.a_2.T(R.string.advanced_fast_horizontal_navigation, composer)
                val v2 = a.a_2.T(R.string.advanced_fast_horizontal_navigation_subtitle, composer)
                val toggleFastNavigation1 = state.value.fastHorizontalNavigationEnabled

                // Boolean or does not short-circuit, so h and f both run; a new
                // ToggleSettingAction is made when either is true or R returns g1.m_2.a, else R's
                // object is passed on.
                val invoke = composerImpl.h(settingsState) or composerImpl.f(state)
                var toggleFastNavigation3 = composerImpl.R()
                if (invoke || toggleFastNavigation3 === g1.m_2.a) {
                    // The last argument differs per switch: 0 here, 1 and 2 for the two below.
                    toggleFastNavigation3 = ToggleSettingAction(settingsState, state, 0)
                    composerImpl.o0(toggleFastNavigation3)
                }
                val v3 = toggleFastNavigation3 as Function0<Unit>
                SettingsComponents.settingsSwitch(
                    v, v2, toggleFastNavigation1, v3,
                    null, null, false, null, 0L, false,
                    composer, 0, 1008
                )

                val v4 = a.a_2.T(R.string.advanced_sysalin_focus_scroll, composer)
                val v5 = a.a_2.T(R.string.advanced_sysalin_focus_scroll_subtitle, composer)
                val toggleSysalinFocusScroll1 = state.value.smoothBringIntoViewEnabled

                // Same check as for the first switch, with its own R and o0 calls.
                val invoke2 = composerImpl.h(settingsState) or composerImpl.f(state)
                var toggleSysalinFocusScroll3 = composerImpl.R()
                if (invoke2 || toggleSysalinFocusScroll3 === g1.m_2.a) {
                    toggleSysalinFocusScroll3 = ToggleSettingAction(settingsState, state, 1)
                    composerImpl.o0(toggleSysalinFocusScroll3)
                }
                val v6 = toggleSysalinFocusScroll3 as Function0<Unit>
                SettingsComponents.settingsSwitch(
                    v4, v5, toggleSysalinFocusScroll1, v6,
                    null, null, false, null, 0L, false,
                    composer, 0, 1008
                )

                val v7 = a.a_2.T(R.string.advanced_rgb565, composer)
                val v8 = a.a_2.T(R.string.advanced_rgb565_subtitle, composer)
                val toggleRgb5651 = state.value.rgb565Enabled

                val invoke3 = composerImpl.h(settingsState) or composerImpl.f(state)
                var toggleRgb5653 = composerImpl.R()
                if (invoke3 || toggleRgb5653 === g1.m_2.a) {
                    toggleRgb5653 = ToggleSettingAction(settingsState, state, 2)
                    composerImpl.o0(toggleRgb5653)
                }
                val v9 = toggleRgb5653 as Function0<Unit>
                SettingsComponents.settingsSwitch(
                    v7, v8, toggleRgb5651, v9,
                    null, null, false, null, 0L, false,
                    composer, 0, 1008
                )
            }
            else -> {
                // Lazy list item wrapping the performance settings card
                val composer = composerArg as Composer
                val i1 = changedArg as Int
                val composerImpl = composer as g1.k0_2
                if (!composerImpl.U(i1 and 1, (i1 and 17) != 16)) {
                    composerImpl.X()
                    return Unit
                }
                // The content lambda is kind 0 of this class under key 235096989; the third
                // argument is null, and 3078 and 4 are the flags.
                SettingsComponents.settingsCard(
                    androidx.compose.foundation.layout.b_2.f(w1.n_2.b, 1.0f),
                    a.a_2.T(R.string.advanced_section_performance, composer),
                    null,
                    q1.y_2.d(235096989, SettingsSectionContent(settingsState, state, 0), composer),
                    composer,
                    3078,
                    4
                )
            }
        }
        // Both kinds end here after drawing; the early returns also give Unit.
        return Unit
    }
}

/*
 * Renders several small UI pieces and one layout step from a single Function3 class, with
 * caseIndex picking the branch and state supplying the data. Each branch reads state.value at call
 * time and casts it to the type it expects: Boolean for cases 0 and 1, PlayerSettings for 2,
 * AddonManagerUiState for 4 to 6 and a nullable String otherwise. A caseIndex paired with a state
 * of another type fails with ClassCastException. Case 3 returns a layout result, while every other
 * case returns Unit.
 */
package app.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import app.catalog.AddonManagerUiState
import app.home.CatalogComposables
import app.theme.ColorScheme
import app.theme.ColorsLocal
import app.theme.LayoutTokenDefaults
import app.sync2.ComposeHelpers
import app.ui.lambdas.SwitchLambda
import com.sysalin.tv.R
import com.sysalin.tv.data.local.PlayerSettings

/**
 * Instances hold no other state, so one class can serve many call sites, each pairing a branch
 * with its own state holder.
 */
class ActionButtonContent(
    val state: State<*>,
    val caseIndex: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * The meaning of p1 to p3 depends on the branch: scope, composer and an int flags value for
     * the composed cases; measure scope, measurable and constraints for case 3.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val scope = p1 as RowScope
                val composer = p2 as Composer
                val i = p3 as Int
                // i2 keeps only the lowest bit of the flags, and it is passed on together with the
                // masked test below.
                val i2 = i and 1
                val impl = composer as g1.k0_2
                val i3: Int
                // The second argument is true unless bits 1 and 16 of i read exactly 16: i = 16
                // gives false, while i = 17 or i = 0 gives true.
                if (impl.U(i2, (i and 17) != 16)) {
                    val isSaving = state.value as Boolean
                    // With isSaving true the label is action_saving; otherwise it is action_save.
                    i3 = if (isSaving) R.string.action_saving else R.string.action_save
                    // Each branch passes its own key, and cases 0, 1 and 5 each use a different
                    // pair of keys.
                    val groupName = if (isSaving) 118089257 else 118090663
                    y5.h2_2.b(
                        ComposeHelpers.formatKeyed(impl, groupName, i3, composer, false),
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false,
                        0, 0, null, null, composer, 0, 0, 131070
                    )
                } else {
                    impl.X()
                }
            }
            // Same flow as case 0 with its own key pair, so the two cases must not share keys.
            1 -> {
                val scope = p1 as RowScope
                val composer = p2 as Composer
                val i = p3 as Int
                val i2 = i and 1
                val impl = composer as g1.k0_2
                val i3: Int
                if (impl.U(i2, (i and 17) != 16)) {
                    val isSaving = state.value as Boolean
                    i3 = if (isSaving) R.string.action_saving else R.string.action_save
                    val groupName = if (isSaving) 1029797298 else 1029798704
                    y5.h2_2.b(
                        ComposeHelpers.formatKeyed(impl, groupName, i3, composer, false),
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false,
                        0, 0, null, null, composer, 0, 0, 131070
                    )
                } else {
                    impl.X()
                }
            }
            // The scope and flags are cast but unused; the preview always takes the current
            // PlayerSettings.
            2 -> {
                val scope = p1 as u.b0_2
                val composer = p2 as Composer
                p3 as Int
                val playerSettings = state.value as PlayerSettings
                CacheWarmer.SettingsPreview(playerSettings, composer, 0)
            }
            3 -> {
                val measureScope = p1 as u2.w0_2
                val measurable = p2 as u2.t0_2
                val constraints = p3 as t3.a_2
                // The child is measured with constraints.a, and the result size is copied straight
                // from the measured placeable.
                val placeable = measurable.R(constraints.a)
                val width = placeable.c
                val height = placeable.d
                // Placement is handed to SwitchLambda, along with the placeable and the same
                // state. This is the only branch that returns a value.
                return u2.w0_2.v0(measureScope, width, height, SwitchLambda(placeable, state, 17))
            }
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val function = p1 as Function2<Any?, Any?, Any?>
                val composer = p2 as Composer
                val i = p3 as Int
                // When bits 2 and 4 of i are both clear, 4 or 2 is added from the check on
                // function. For example, i = 0 becomes 4 if the check is true, else 2; any i that
                // already has either bit set is kept as is.
                val i2 = if ((i and 6) == 0) {
                    i or (if ((composer as g1.k0_2).h(function)) 4 else 2)
                } else i
                val i3 = i2 and 1
                val impl = composer as g1.k0_2
                // The condition is false only when bits 1, 2 and 16 of i2 read exactly 18, so i2 =
                // 2 or i2 = 4 gives true.
                if (impl.U(i3, (i2 and 0x13) != 18)) {
                    // The container modifier combines a 1.0f fraction with the shared fieldPadding
                    // token, so it follows changes made to LayoutTokenDefaults.
                    val modifier1 = d0.b_2.v(
                        androidx.compose.foundation.layout.b_2.d(w1.n_2.b, 1.0f),
                        14,
                        LayoutTokenDefaults.defaults.fieldPadding
                    )
                    val type = w1.b_2.a
                    val measurePolicy = d0.q_2.d(type, false)
                    val intHash = java.lang.Long.hashCode(impl.T)
                    val compositionLocals = impl.l()
                    val combinedModifier = w1.a_2.c(composer, modifier1)
                    val applier = w2.i_2.b
                    impl.h0()
                    // impl.S picks between the two calls; the property writes that follow run in
                    // either case.
                    if (impl.S) impl.k(applier) else impl.r0()
                    val block = w2.i_2.f
                    g1.h_2.F(composer, measurePolicy, block)
                    val block2 = w2.i_2.e
                    g1.h_2.F(composer, compositionLocals, block2)
                    val block3 = w2.i_2.g
                    g1.h_2.F(composer, intHash, block3)
                    val block4 = w2.i_2.h
                    g1.h_2.y(composer, block4)
                    val block5 = w2.i_2.d
                    g1.h_2.F(composer, combinedModifier, block5)
                    val addonState = state.value as AddonManagerUiState
                    // An empty URL shows the placeholder in textSecondary with style.k. A
                    // non-empty URL adds nothing here, because the content comes from function.
                    val isEmpty = addonState.url.isEmpty()
                    if (isEmpty) {
                        impl.d0(-1315083957)
                        val placeholder = a.a_2.T(R.string.addon_install_placeholder, composer)
                        val style = impl.j(y5.j2_2.a) as y5.i2_2
                        val textStyle = style.k
                        y5.h2_2.b(
                            placeholder, null, (impl.j(ColorsLocal.local) as ColorScheme).textSecondary,
                            0L, null, null, 0L, null, 0L, 0, false, 0,
                            0, null, textStyle, composer, 0, 0, 65530
                        )
                        impl.p(false)
                    } else {
                        // Both branches call d0 with distinct keys and then p(false), so the call
                        // sequence has the same shape whether or not the placeholder is drawn.
                        impl.d0(-1314736819)
                        impl.p(false)
                    }
                    // Only bits 2, 4 and 8 of the flags pass to the content: i2 = 4 passes 4, and
                    // i2 = 19 passes 2.
                    function.invoke(composer, i2 and 0xe)
                    impl.p(true)
                } else {
                    impl.X()
                }
            }
            // Same flow as case 0, but the label depends on isInstalling: addon_installing while
            // it is true, addon_install_btn otherwise.
            5 -> {
                val scope = p1 as RowScope
                val composer = p2 as Composer
                val i = p3 as Int
                val i2 = i and 1
                val impl = composer as g1.k0_2
                val i3: Int
                if (impl.U(i2, (i and 17) != 16)) {
                    val addonState = state.value as AddonManagerUiState
                    val isInstalling = addonState.isInstalling
                    i3 = if (isInstalling) R.string.addon_installing else R.string.addon_install_btn
                    val groupName = if (isInstalling) 1125940809 else 1126058888
                    y5.h2_2.b(
                        ComposeHelpers.formatKeyed(impl, groupName, i3, composer, false),
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false,
                        0, 0, null, null, composer, 0, 0, 131070
                    )
                } else {
                    impl.X()
                }
            }
            6 -> {
                val scope = p1 as u.b0_2
                val composer = p2 as Composer
                p3 as Int
                val addonState = state.value as AddonManagerUiState
                val error = addonState.errorMessage
                // A null errorMessage still composes a Text with an empty string, in the theme's
                // error colour and style.l.
                val text = error ?: ""
                val impl = composer as g1.k0_2
                val style = impl.j(y5.j2_2.a) as y5.i2_2
                val textStyle = style.l
                y5.h2_2.b(
                    text, null, (impl.j(ColorsLocal.local) as ColorScheme).error,
                    0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    textStyle, composer, 0, 0, 65530
                )
            }
            else -> {
                val scope = p1 as u.b0_2
                val composer = p2 as Composer
                p3 as Int
                // A null state value becomes an empty string, so MessageText is always called.
                val successText = state.value as String? ?: ""
                CatalogComposables.MessageText(successText, null, composer, 0)
            }
        }
        // Reached by every branch except case 3, which returns early with its layout result.
        return Unit
    }
}

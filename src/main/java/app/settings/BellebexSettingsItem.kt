/*
 * Produces the Compose content of one Bellebex settings row, with the branch fixed by kind when
 * the object is built. Each value row reads the current BellebexSettingsState from settingsState
 * and turns one field into text through BellebexSettingsComponents. It then hands that text to
 * SettingsComponents.settingsItem along with a StateAction bound to openState. The remaining
 * branch lays out the advanced header beside ControlsContent, which also receives openState, and
 * its visibility input follows the OperationStatus held in settingsState. Every branch does its
 * work only when U returns true and calls X otherwise.
 */
package app.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import app.actions.StateAction
import app.res.ResourceStrings
import app.screens.ControlsContent
import com.sysalin.tv.R

/**
 * Renders one settings row chosen by kind: 0 per-resolution limit, 1 per-quality limit, 2 prepare
 * count, 3 max results, 4 sort order, and any other value the advanced header. settingsState must
 * hold a BellebexSettingsState for kinds 0 to 4 and an OperationStatus otherwise, or the cast throws
 * ClassCastException.
 */
class BellebexSettingsItem(private val settingsState: MutableState<*>, private val openState: MutableState<*>, private val kind: Int) : Function3<LazyItemScope, Composer, Int, Unit> {
    /**
     * scope is never read, and settingsState.value is read again on every call, so a row always
     * formats whatever the state holds at that moment.
     */
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // Throws ClassCastException if the composer passed in is not a ComposerImpl.
        val composerImpl = composer as ComposerImpl
        when (kind) {
            0 -> {
                // The second argument is false only when bits 0 and 4 of changed are exactly 0x10:
                // changed = 16 gives 16 and 0x11 = 16, so false, while changed = 17 or changed = 0
                // gives true; the low bit alone goes first.
                if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                    val title = ResourceStrings.stringResource(R.string.bellebex_stream_per_resolution_limit_title, composer)
                    val subtitle = ResourceStrings.stringResource(R.string.bellebex_stream_per_resolution_limit_subtitle, composer)
                    // formatMaxResults also formats the rows for kinds 1 and 3, so all three
                    // limits are shown in the same style.
                    val value = BellebexSettingsComponents.formatMaxResults((settingsState.value as BellebexSettingsState).streamSettings.maxPerResolution, composer)
                    // The object from R is compared with the Composer.Empty sentinel; only on a
                    // match is a new StateAction built and given to o0, otherwise the object R
                    // returned is used as the click handler as it is.
                    var onClick = composerImpl.R()
                    if (onClick === Composer.Empty) {
                        // Each row uses its own code (16, 19, 12, 18, 17) with the same openState,
                        // so a copied branch keeps the copied code unless it is changed.
                        onClick = StateAction(16, openState)
                        composerImpl.o0(onClick)
                    }
                    // Across the value rows only title, subtitle, value and handler vary, except
                    // kind 2, which also passes a different first trailing integer.
                    SettingsComponents.settingsItem(
                        title, subtitle, value, onClick as () -> Unit, null, null, true, null, null, 0L, null, null, 0.0f, 0L, composer,
                        1575936, 0, 16304
                    )
                } else {
                    composerImpl.X()
                }
            }
            1 -> {
                if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                    val title = ResourceStrings.stringResource(R.string.bellebex_stream_per_quality_limit_title, composer)
                    val subtitle = ResourceStrings.stringResource(R.string.bellebex_stream_per_quality_limit_subtitle, composer)
                    val value = BellebexSettingsComponents.formatMaxResults((settingsState.value as BellebexSettingsState).streamSettings.maxPerQuality, composer)
                    var onClick = composerImpl.R()
                    if (onClick === Composer.Empty) {
                        onClick = StateAction(19, openState)
                        composerImpl.o0(onClick)
                    }
                    SettingsComponents.settingsItem(
                        title, subtitle, value, onClick as () -> Unit, null, null, true, null, null, 0L, null, null, 0.0f, 0L, composer,
                        1575936, 0, 16304
                    )
                } else {
                    composerImpl.X()
                }
            }
            2 -> {
                if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                    val title = ResourceStrings.stringResource(R.string.bellebex_prepare_stream_count, composer)
                    // This row has no subtitle, and prepareStreams goes through formatPrepareCount
                    // rather than formatMaxResults.
                    val value = BellebexSettingsComponents.formatPrepareCount((settingsState.value as BellebexSettingsState).prepareStreams, composer)
                    var onClick = composerImpl.R()
                    if (onClick === Composer.Empty) {
                        onClick = StateAction(12, openState)
                        composerImpl.o0(onClick)
                    }
                    SettingsComponents.settingsItem(
                        title, null, value, onClick as () -> Unit, null, null, true, null, null, 0L, null, null, 0.0f, 0L, composer,
                        1575984, 0, 16304
                    )
                } else {
                    composerImpl.X()
                }
            }
            3 -> {
                if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                    val title = ResourceStrings.stringResource(R.string.bellebex_stream_max_results_title, composer)
                    val subtitle = ResourceStrings.stringResource(R.string.bellebex_stream_max_results_subtitle, composer)
                    val value = BellebexSettingsComponents.formatMaxResults((settingsState.value as BellebexSettingsState).streamSettings.maxResults, composer)
                    var onClick = composerImpl.R()
                    if (onClick === Composer.Empty) {
                        onClick = StateAction(18, openState)
                        composerImpl.o0(onClick)
                    }
                    SettingsComponents.settingsItem(
                        title, subtitle, value, onClick as () -> Unit, null, null, true, null, null, 0L, null, null, 0.0f, 0L, composer,
                        1575936, 0, 16304
                    )
                } else {
                    composerImpl.X()
                }
            }
            4 -> {
                if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                    val title = ResourceStrings.stringResource(R.string.bellebex_stream_sort_title, composer)
                    val subtitle = ResourceStrings.stringResource(R.string.bellebex_stream_sort_subtitle, composer)
                    // sortCriteria is first mapped by toSortOption and only then labeled, so the
                    // text shown depends on both helpers.
                    val value = BellebexSettingsComponents.sortOptionLabel(
                        BellebexSettingsComponents.toSortOption((settingsState.value as BellebexSettingsState).streamSettings.sortCriteria),
                        composer
                    )
                    var onClick = composerImpl.R()
                    if (onClick === Composer.Empty) {
                        onClick = StateAction(17, openState)
                        composerImpl.o0(onClick)
                    }
                    SettingsComponents.settingsItem(
                        title, subtitle, value, onClick as () -> Unit, null, null, true, null, null, 0L, null, null, 0.0f, 0L, composer,
                        1575936, 0, 16304
                    )
                } else {
                    composerImpl.X()
                }
            }
            else -> {
                if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                    // Row node holding the weighted header and the animated controls
                    val modifier = androidx.compose.foundation.layout.b_2.f(w1.n_2.b, 1.0f)
                    val verticalAlignment = w1.b_2.j
                    val measurePolicy = d0.v1_2.a(d0.i_2.g, verticalAlignment, composer, 54)
                    // The hash of T, the locals map from l and the materialized modifier are all
                    // taken before h0, then passed through the F calls below.
                    val keyHash = composerImpl.T.hashCode()
                    val localMap = composerImpl.l()
                    val materializedModifier = w1.a_2.c(composer, modifier)
                    val constructor = w2.i_2.b
                    composerImpl.h0()
                    // S chooses whether k receives constructor or r0 is called, and the same F and
                    // y calls follow on both paths.
                    if (composerImpl.S) {
                        composerImpl.k(constructor)
                    } else {
                        composerImpl.r0()
                    }
                    g1.h_2.F(composer, measurePolicy, w2.i_2.f)
                    g1.h_2.F(composer, localMap, w2.i_2.e)
                    g1.h_2.F(composer, keyHash, w2.i_2.g)
                    g1.h_2.y(composer, w2.i_2.h)
                    g1.h_2.F(composer, materializedModifier, w2.i_2.d)
                    if (!(1.0f > 0.0)) {
                        e0.a_2.a("invalid weight; must be greater than zero")
                    }
                    // coerceAtMost leaves 1.0 unchanged, so the header receives weight 1.0 with
                    // true as the second argument.
                    val weightModifier = d0.c1_2(1.0f.coerceAtMost(Float.MAX_VALUE), true)
                    SettingsComponents.settingsHeader(
                        0, 0, composer,
                        ResourceStrings.stringResource(R.string.settings_advanced, composer),
                        ResourceStrings.stringResource(R.string.settings_advanced_subtitle, composer),
                        weightModifier
                    )
                    // The first argument is true for every OperationStatus other than Idle and
                    // false for Idle; ControlsContent(10, openState) is wrapped under a fixed key
                    // before being passed.
                    u.a0.e(
                        (settingsState.value as OperationStatus) != OperationStatus.Idle, null, u.r0_2.d(null, 3), u.r0_2.e(null, 3), null,
                        q1.y_2.d(-1257138681, ControlsContent(10, openState), composer), composer, 1600518
                    )
                    // Placed after both children, so the header and the controls are emitted
                    // between h0 and this call.
                    composerImpl.p(true)
                } else {
                    composerImpl.X()
                }
            }
        }
    }

}

// Only a frame for kinds 1-3 of app.player.ComposeContentLambda (ComposeContentLambda.kt), moved aside unchanged: they
// read theme and view-model members that no file of src or stubs holds (see leftout.txt); the function and when lines
// are only a frame.
package app.player

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.catalog.prefetch.ContentDownloader
import app.catalog.prefetch.StreamScreenUiState
import app.settings.SettingsScreensKt
import app.theme.AppColors
import app.theme.ColorsLocal
import app.theme.LayoutTokenDefaults
import com.sysalin.tv.R
import com.sysalin.tv.data.local.AudioNightMode
import com.sysalin.tv.domain.model.AppIconOption
import com.sysalin.tv.domain.model.CollectionFolder

/**
 * Runs one of three bodies picked by kind, each casting owner and the three parameters to the
 * types that body expects. Kind 1 draws a status row: a small dot whose color follows enabled and
 * the boolean held in owner, a gap, and a label made from the HUD string and an on or off value.
 * Kind 2 draws a card for an AppIconOption: a column holding a banner above a row of launcher
 * icon, label and, when enabled, a selected icon. Kind 3 builds a subtitle-loading message from
 * counts and an addon name and, when enabled, writes it into the downloader's UI state. Every
 * kind, including any unlisted one, returns Unit.
 */
internal fun ComposeContentLambda.invokePending(p1: Any?, p2: Any?, p3: Any?): Any {
        when (kind) {
            1 -> {
                // owner must be a MutableState whose value casts to Boolean; that value picks the
                // dot color and the text weight below.
                val focusedState: State = owner as MutableState
                val buttonScope = p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                // (changed and 0x11) != 16 is false only when bit 4 is set and bit 0 is clear. For
                // example, changed = 16 gives false, while 0, 1 and 17 give true.
                val hasChanges = (changed and 0x11) != 16
                val forceBit = changed and 1
                val composerImpl = composer as g1.k0_2
                // The row is built only when U accepts forceBit and hasChanges; otherwise X is
                // called and nothing is drawn.
                if (composerImpl.U(forceBit, hasChanges)) {
                    val isOn = enabled
                    val groupKey: Int
                    val valueRes: Int
                    // enabled picks both the group key passed to m9.a5_2.h and the string
                    // resource, so the on and off cases use separate keys.
                    if (isOn) {
                        groupKey = 586019243
                        valueRes = R.string.diag_value_on
                    } else {
                        groupKey = 586086730
                        valueRes = R.string.diag_value_off
                    }
                    val valueText = m9.a5_2.h(composerImpl, groupKey, valueRes, composer, false)
                    val hudLabel = a.a_2.T(R.string.stream_info_hud, composer)
                    val baseModifier = w1.n_2.b
                    // Small round status dot
                    val dotModifier = a2.j_2.b(androidx.compose.foundation.layout.b_2.n(baseModifier, 8f), k0.g_2.a)
                    // Color table: on with the state true gives accent, and on with false gives
                    // accentMuted. Off with true gives d2.z_2.b at alpha 0.35, and off with false
                    // gives d2.z_2.d at alpha 0.4.
                    val dotColor: Long
                    if (isOn) {
                        // Each d0 here is matched by one p(false). The on branch opens an outer
                        // and an inner key and closes both after the color is chosen. The off
                        // branch closes its single key before computing the color.
                        composerImpl.d0(586385260)
                        dotColor = if (focusedState.value as Boolean) {
                            composerImpl.d0(573106756)
                            (composerImpl.j(ColorsLocal.localColors) as AppColors).accent
                        } else {
                            composerImpl.d0(573107874)
                            (composerImpl.j(ColorsLocal.localColors) as AppColors).accentMuted
                        }
                        composerImpl.p(false)
                        composerImpl.p(false)
                    } else {
                        composerImpl.d0(586515367)
                        composerImpl.p(false)
                        val baseColor: Long
                        val alpha: Float
                        if (focusedState.value as Boolean) {
                            baseColor = d2.z_2.b
                            alpha = 0.35F
                        } else {
                            baseColor = d2.z_2.d
                            alpha = 0.4F
                        }
                        dotColor = d2.z_2.b(baseColor, alpha)
                    }
                    // The dot modifier gets dotColor through x.m_2.g before drawing; the following
                    // call adds a gap of the itemGap token between dot and text.
                    d0.q_2.a(x.m_2.g(dotModifier, dotColor, d2.i0_2.b), composer, 0)
                    d0.b_2.f(
                        composer,
                        androidx.compose.foundation.layout.b_2.q(baseModifier, LayoutTokenDefaults.tokens.itemGap)
                    )
                    // The label is the HUD string, a colon and a space, then the on or off value
                    // string.
                    val text = hudLabel + ": " + valueText
                    val textStyle: h3.s0_2 = (composerImpl.j(y5.j2_2.a) as y5.i2_2).n
                    // The weight is l3.s_2.h only when both the state value and enabled are false;
                    // any other combination uses l3.s_2.i.
                    y5.h2_2.b(
                        text, null, 0L, 0L,
                        if (!(focusedState.value as Boolean) && !isOn) l3.s_2.h else l3.s_2.i,
                        null, 0L, null, 0L, 0, false, 0, 0, null, textStyle, composer, 0, 0, 65502
                    )
                } else {
                    composerImpl.X()
                }
                return Unit
            }
            2 -> {
                // owner must be an AppIconOption; its ordinal picks both the banner and the
                // launcher icon below.
                val option = owner as AppIconOption
                val cardScope = p1 as ColumnScope
                val composer = p2 as Composer
                val changed = p3 as Int
                // Same mask test as kind 1: changed = 16 goes to X, while 17 draws the card.
                val hasChanges = (changed and 0x11) != 16
                val forceBit = changed and 1
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(forceBit, hasChanges)) {
                    // spacing of 8 is reused for the card's padding modifier, the banner's
                    // k0.g_2.b shape, the row modifier and the spacer before the label.
                    val spacing = 8F
                    val baseModifier = w1.n_2.b
                    val paddedModifier = d0.b_2.u(baseModifier, spacing)
                    // Column node: banner on top, icon and label row below
                    val columnPolicy = d0.y_2.a(d0.i_2.c, w1.b_2.m, composer, 0)
                    val keyHash = java.lang.Long.hashCode(composerImpl.T)
                    val localMap = composerImpl.l()
                    val materializedModifier = w1.a_2.c(composer, paddedModifier)
                    val nodeFactory = w2.i_2.b
                    // Node setup order: h0 first, then k with the factory when S is true or r0
                    // when it is false. After that, the measure policy, locals, key hash and
                    // modifier are set through F and y in that order. The row below repeats the
                    // same sequence.
                    composerImpl.h0()
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.r0()
                    }
                    val setMeasurePolicy = w2.i_2.f
                    g1.h_2.F(composer, columnPolicy, setMeasurePolicy)
                    val setLocalMap = w2.i_2.e
                    g1.h_2.F(composer, localMap, setLocalMap)
                    val setKeyHash = w2.i_2.g
                    g1.h_2.F(composer, keyHash, setKeyHash)
                    val applyKeyHash = w2.i_2.h
                    g1.h_2.y(composer, applyKeyHash)
                    val setModifier = w2.i_2.d
                    g1.h_2.F(composer, materializedModifier, setModifier)
                    // Ordinals 0 to 5 map to the six banners, and any other ordinal throws
                    // NoWhenBranchMatchedException. The launcher table below uses the same ordinal
                    // order, so an added option needs an entry in both.
                    val bannerRes: Int = when (option.ordinal) {
                        0 -> R.mipmap.banner
                        1 -> R.mipmap.banner_arctic_blue
                        2 -> R.mipmap.banner_emerald
                        3 -> R.mipmap.banner_rose_gold
                        4 -> R.mipmap.banner_copper
                        5 -> R.mipmap.banner_graphite
                        else -> throw NoWhenBranchMatchedException()
                    }
                    val bannerPainter = u6.g_2.z(bannerRes, composer)
                    // The value 1.7777778 passed to d0.b_2.j equals 16 divided by 9.
                    val bannerModifier = a2.j_2.b(
                        d0.b_2.j(androidx.compose.foundation.layout.b_2.f(baseModifier, 1.0F), 1.7777778F),
                        k0.g_2.b(spacing)
                    )
                    val contentScale = u2.l_2.b
                    x.m_2.c(bannerPainter, null, bannerModifier, null, contentScale, 0.0F, null, composer, 24632, 104)
                    val rowModifier = d0.b_2.y(
                        androidx.compose.foundation.layout.b_2.f(baseModifier, 1.0F), 0.0F, spacing, 0.0F, 0.0F, 13
                    )
                    val rowPolicy = d0.v1_2.a(d0.i_2.a, w1.b_2.k, composer, 48)
                    val rowKeyHash = java.lang.Long.hashCode(composerImpl.T)
                    val rowLocalMap = composerImpl.l()
                    val rowMaterializedModifier = w1.a_2.c(composer, rowModifier)
                    composerImpl.h0()
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.r0()
                    }
                    g1.h_2.F(composer, rowPolicy, setMeasurePolicy)
                    g1.h_2.F(composer, rowLocalMap, setLocalMap)
                    // Here m9.a5_2.y takes the key hash, its setter and the apply step in one
                    // call, in place of the separate F and y calls used for the column.
                    m9.a5_2.y(rowKeyHash, composer, setKeyHash, composer, applyKeyHash)
                    g1.h_2.F(composer, rowMaterializedModifier, setModifier)
                    // Same ordinal order as bannerRes; for example, ordinal 3 selects the
                    // rose_gold banner and the rose_gold launcher icon together.
                    val launcherRes: Int = when (option.ordinal) {
                        0 -> R.mipmap.ic_launcher
                        1 -> R.mipmap.ic_launcher_arctic_blue
                        2 -> R.mipmap.ic_launcher_emerald
                        3 -> R.mipmap.ic_launcher_rose_gold
                        4 -> R.mipmap.ic_launcher_copper
                        5 -> R.mipmap.ic_launcher_graphite
                        else -> throw NoWhenBranchMatchedException()
                    }
                    // The launcher icon uses the value 34 with a k0.g_2.b shape of 7, and the same
                    // contentScale as the banner.
                    x.m_2.c(
                        u6.g_2.z(launcherRes, composer), null,
                        a2.j_2.b(androidx.compose.foundation.layout.b_2.n(baseModifier, 34f), k0.g_2.b(7f)), null,
                        contentScale, 0.0F, null, composer, 24632, 104
                    )
                    d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.q(baseModifier, spacing))
                    val label = SettingsScreensKt.appIconLabel(option, composer)
                    if (!(1.0F > 0.0)) {
                        e0.a_2.a("invalid weight; must be greater than zero")
                    }
                    val weightModifier = d0.c1_2(1.0F.coerceAtMost(Float.MAX_VALUE), true)
                    val textStyle: h3.s0_2 = (composerImpl.j(y5.j2_2.a) as y5.i2_2).n
                    val colorsLocal = ColorsLocal.localColors
                    // The label takes the weight modifier, textPrimary from the AppColors read
                    // through ColorsLocal.localColors, and style n.
                    y5.h2_2.b(
                        label, weightModifier, (composerImpl.j(colorsLocal) as AppColors).textPrimary, 0L, null, null,
                        0L, null, 0L, 2, false, 1, 0, null, textStyle, composer, 0, 3120, 55288
                    )
                    // Only when enabled are a gap of 6 and an 18 icon tinted iconTint drawn after
                    // the label. Each branch opens one d0 group key and closes it with p(false).
                    if (enabled) {
                        composerImpl.d0(1927269370)
                        d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.q(baseModifier, 6f))
                        val selectedIcon = ya.j6_2.d()
                        val iconTint = (composerImpl.j(colorsLocal) as AppColors).iconTint
                        y5.m0_2.b(
                            selectedIcon, null, androidx.compose.foundation.layout.b_2.n(baseModifier, 18f), iconTint,
                            composer, 432, 0
                        )
                        composerImpl.p(false)
                    } else {
                        composerImpl.d0(1927606681)
                        composerImpl.p(false)
                    }
                    // The two p(true) calls pair with the two h0 calls, the row's first and then
                    // the column's.
                    composerImpl.p(true)
                    composerImpl.p(true)
                } else {
                    composerImpl.X()
                }
                return Unit
            }
            3 -> {
                // owner must be a ContentDownloader whose context formats the message. p1, p2 and
                // p3 are cast to the loaded count, total count and nullable addon name.
                val viewModel = owner as ContentDownloader
                val context: Context = viewModel.context
                val loadedCount = p1 as Int
                val totalCount = p2 as Int
                val addonName = p3 as String?
                val message: String = if (loadedCount == 0) {
                    // A loaded count of 0 always gives the from message with only the total, even
                    // when an addon name is set. For example, loaded 0 and total 5 formats with 5.
                    context.getString(R.string.player_loading_subtitles_from, totalCount)
                } else if (addonName != null) {
                    // With loaded 2, total 5 and a name, the addon format gets the name, 2 and 5.
                    // Without a name, the progress format gets 2 and 5.
                    context.getString(R.string.player_loading_subtitles_addon, addonName, loadedCount, totalCount)
                } else {
                    context.getString(R.string.player_loading_subtitles_progress, loadedCount, totalCount)
                }
                // The message is formatted whatever enabled is, but it reaches the UI state only
                // when enabled is true.
                if (enabled) {
                    // Publish the loading message into the UI state
                    val stateFlow = viewModel.uiStateFlow
                    var expected: StreamScreenUiState
                    var state: StreamScreenUiState
                    // Read the current state and copy it with the new directAutoPlayMessage. The
                    // loop retries if compareAndSet finds the value changed since the read, so an
                    // update written by another caller in between is not lost.
                    do {
                        expected = stateFlow.value
                        state = expected
                        val updated = state.copy(directAutoPlayMessage = message)
                        // When the copy equals the current state, the instance read from the flow
                        // is kept as the value to set.
                        if (updated != state) {
                            state = updated
                        }
                    } while (!stateFlow.compareAndSet(expected, state))
                }
                return Unit
            }
        }
        // Kinds other than 1 to 3 reach here and do nothing.
        return Unit
}

/*
 * SelectableItemLambda is a four-argument item function that composes one clickable row for index
 * child of items, which are cast to CatalogItemRow. Kind 0 is multi-select: selection is a
 * collection of ids, a row is marked when it contains the item's id, and the click runs a
 * SelectionToggleAction that takes callback as an Int? limit. Any other kind is single-select: a
 * row is marked when its id equals selection, and the click passes the item to callback. In both
 * kinds the row at selectedIndex carries the indicator FocusRequester, and a marked row uses the
 * selection color instead of surface.
 */
package app.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import app.player.ActionLambda4
import app.player.BooleanSemantics
import app.theme.AppColors
import app.theme.AppTheme
import app.ui2.SelectionToggleAction
import kotlin.Unit

class SelectableItemLambda(
    val items: List<Any?>,
    val selection: Any?,
    val selectedIndex: Int,
    val indicator: FocusRequester,
    val callback: Any?,
    val kind: Int,
) : Function4<Any?, Any?, Any?, Any?, Unit> {

    /**
     * scope is the LazyItemScope, child is the item index, y is the Composer and z is the Int of
     * flags.
     */
    override fun invoke(scope: Any?, child: Any?, y: Any?, z: Any?) {
        val modifierCompanion: Modifier = w1.n_2.b
        val empty = g1.m_2.a
        when (kind) {
            0 -> {
                val itemScope = scope as LazyItemScope
                val index = (child as Number).toInt()
                val composer = y as Composer
                val flag = (z as Number).toInt()
                val limit = callback as Int?
                @Suppress("UNCHECKED_CAST")
                val selectedIds = selection as u1.r_2<Any?>
                val composerImpl = composer as g1.k0_2
                var dirty = flag
                // When the relevant flag bits are empty, dirty gains 4 or 2 for the scope and 32
                // or 16 for the index. For example, flag 0 with both checks false gives dirty 18.
                // Since 18 and 0x93 is 18, which is not 146, the row is emitted.
                if ((flag and 6) == 0) {
                    dirty = flag or (if (composerImpl.f(itemScope)) 4 else 2)
                }
                if ((flag and 0x30) == 0) {
                    dirty = dirty or (if (composerImpl.d(index)) 32 else 16)
                }
                if (composerImpl.U(dirty and 1, (dirty and 0x93) != 146)) {
                    // An index outside items throws here, as does an element that is not a
                    // CatalogItemRow.
                    val item = items[index] as CatalogItemRow
                    composerImpl.d0(-571261882)
                    val g = selectedIds.contains(item.id)
                    // Every row fills the full width. Only the row at selectedIndex adds the
                    // b2.d_2.d modifier carrying indicator; other rows add the bare companion.
                    val fillMax24 = androidx.compose.foundation.layout.b_2.f(modifierCompanion, 1.0f)
                        .d(if (index == selectedIndex) b2.d_2.d(modifierCompanion, indicator) else modifierCompanion)
                    // The semantics object is stored through R and o0. It is rebuilt when g
                    // changes or the slot holds the empty sentinel, and otherwise the stored
                    // instance is reused.
                    val semanticsChanged = composerImpl.g(g)
                    var semantics = composerImpl.R()
                    if (semanticsChanged || semantics == empty) {
                        semantics = BooleanSemantics(g, 3)
                        composerImpl.o0(semantics)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val semanticModifier = e3.s_2.b(fillMax24, false, semantics as (Any?) -> Unit)
                    // Selected rows use the selection color as container
                    val containerColor: Long
                    // Each branch opens its own d0 key, and both are closed by the single p(false)
                    // that follows.
                    if (g) {
                        composerImpl.d0(-295491392)
                        containerColor = (composerImpl.j(AppTheme.LocalAppColors) as AppColors).selection
                    } else {
                        composerImpl.d0(-295490145)
                        containerColor = (composerImpl.j(AppTheme.LocalAppColors) as AppColors).surface
                    }
                    composerImpl.p(false)
                    // The container color and the theme selection color are passed together with
                    // 58.
                    val visibility = y5.m_2.b(containerColor, (composerImpl.j(AppTheme.LocalAppColors) as AppColors).selection, composer, 0, 58)
                    val bk_padding = y5.m_2.e(k0.g_2.b(10), 6)
                    val bk_scale = y5.m_2.d(1.0f, 5)
                    // The checks are joined with non-short-circuit or, so every f, g and h call
                    // runs even after one returns true. The action is rebuilt when g, selectedIds,
                    // item or limit changes.
                    val actionChanged = composerImpl.g(g) or composerImpl.f(selectedIds) or composerImpl.h(item) or composerImpl.f(limit)
                    var action = composerImpl.R()
                    if (actionChanged || action == empty) {
                        // The toggle receives kind 2, the id collection, the item, the limit and
                        // the current marked state.
                        action = SelectionToggleAction(2, selectedIds, item, limit, g)
                        composerImpl.o0(action)
                    }
                    @Suppress("UNCHECKED_CAST")
                    y5.h1_2.c(
                        action as () -> Unit,
                        semanticModifier,
                        null, bk_padding, visibility, bk_scale, null, null, null,
                        q1.y_2.d(604663195, OptionRowContent(g, item), composer), composer, 805306368, 452)
                    composerImpl.p(false)
                } else {
                    composerImpl.X()
                }
                Unit
            }
            else -> {
                val itemScope = scope as LazyItemScope
                val index = (child as Number).toInt()
                val composer = y as Composer
                val flag = (z as Number).toInt()
                @Suppress("UNCHECKED_CAST")
                val onSelect = callback as (CatalogItemRow) -> Unit
                val composerImpl = composer as g1.k0_2
                var dirty = flag
                if ((flag and 6) == 0) {
                    dirty = flag or (if (composerImpl.f(itemScope)) 4 else 2)
                }
                if ((flag and 0x30) == 0) {
                    dirty = dirty or (if (composerImpl.d(index)) 32 else 16)
                }
                if (composerImpl.U(dirty and 1, (dirty and 0x93) != 146)) {
                    val item = items[index] as CatalogItemRow
                    composerImpl.d0(68490130)
                    // Equality with selection marks at most the rows whose id matches. A null
                    // selection marks only rows whose id is also null.
                    val eq = item.id == selection
                    val fillMax = androidx.compose.foundation.layout.b_2.f(modifierCompanion, 1.0f)
                        .d(if (index == selectedIndex) b2.d_2.d(modifierCompanion, indicator) else modifierCompanion)
                    val semanticsChanged = composerImpl.g(eq)
                    var semantics = composerImpl.R()
                    if (semanticsChanged || semantics == empty) {
                        semantics = BooleanSemantics(eq, 4)
                        composerImpl.o0(semantics)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val semanticModifier = e3.s_2.b(fillMax, false, semantics as (Any?) -> Unit)
                    // Selected rows use the selection color as container
                    val containerColor: Long
                    if (eq) {
                        composerImpl.d0(-2075982612)
                        containerColor = (composerImpl.j(AppTheme.LocalAppColors) as AppColors).selection
                    } else {
                        composerImpl.d0(-2075981365)
                        containerColor = (composerImpl.j(AppTheme.LocalAppColors) as AppColors).surface
                    }
                    composerImpl.p(false)
                    val visibility = y5.m_2.b(containerColor, (composerImpl.j(AppTheme.LocalAppColors) as AppColors).selection, composer, 0, 58)
                    val bk_padding = y5.m_2.e(k0.g_2.b(10), 6)
                    val bk_scale = y5.m_2.d(1.0f, 5)
                    // The click action is rebuilt only when onSelect or item changes, again with
                    // both checks always run.
                    val actionChanged = composerImpl.f(onSelect) or composerImpl.h(item)
                    var action = composerImpl.R()
                    if (actionChanged || action == empty) {
                        // Clicking invokes onSelect with this row's item through ActionLambda4
                        // kind 7.
                        action = ActionLambda4(onSelect, item, 7)
                        composerImpl.o0(action)
                    }
                    @Suppress("UNCHECKED_CAST")
                    y5.h1_2.c(
                        action as () -> Unit,
                        semanticModifier,
                        null, bk_padding, visibility, bk_scale, null, null, null,
                        q1.y_2.d(561586471, OptionRowContent(item, eq), composer), composer, 805306368, 452)
                    composerImpl.p(false)
                } else {
                    composerImpl.X()
                }
                Unit
            }
        }
    }

}

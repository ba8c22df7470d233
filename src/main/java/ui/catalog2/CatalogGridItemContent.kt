/*
 * Renders one catalog grid cell: it decides whether the preview at the given index counts as
 * watched, builds its select, action and menu callbacks, and passes them to CatalogKeyResolver.r.
 * Each callback is stored through o0 and reused until one of its inputs reports a change or R
 * still returns m_2.a.
 */
package ui.catalog2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import app.actions.CatalogActionCallback
import app.home.ContinueWatchingKt
import app.home.HomeUiState
import app.settings.SetValueCallback
import app.ui2.CatalogKeyResolver
import app.ui2.PosterCardStyle
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.MetaPreview
import grid2.l_2
import g1.k0_2
import g1.m_2
import util2.HashCombiner

/**
 * One instance serves every index of the grid, so each call's index must lie within previews.
 */
class CatalogGridItemContent(
    val previews: List<MetaPreview>,
    val useLocalState: Boolean,
    val seriesIds: State<Set<String>>?,
    val movieIds: State<Set<String>>?,
    val focusedIndex: Int,
    val focusRequester: FocusRequester?,
    val listState: MutableState<*>,
    val onItemSelected: (MetaPreview, String, Int) -> Unit,
    val row: CatalogRow,
    val posterStyle: PosterCardStyle,
    val onActionClick: CatalogActionCallback,
    val onMenuClick: MutableState<*>,
    val userSettings: MutableState<HomeUiState>,
) : Function4<l_2, Int, Composer, Int, Unit> {

    override fun invoke(scope: l_2, index: Int, composer: Composer, changed: Int) {
        // Change-tracking bits for the scope and index arguments.
        var dirty = changed
        // With changed = 0, dirty becomes 2 or 4 here and then gains 16 or 32 below, so 2 and 16
        // give 18.
        if ((changed and 6) == 0) {
            dirty = (if ((composer as k0_2).f(scope)) 4 else 2) or changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or if ((composer as k0_2).d(index)) 32 else 16
        }
        val composerImpl = composer as k0_2
        // For dirty = 18, dirty and 0x93 is 18, not 146, so the second argument is true; when U
        // returns false only X runs and nothing is rebuilt.
        if (composerImpl.U(dirty and 1, (dirty and 0x93) != 146)) {
            val preview = previews[index]
            composerImpl.d0(600378068)
            val settings = userSettings.value
            // Local mode checks the series set when apiType is series or tv in any letter case,
            // and the movie set otherwise; a null state counts as not watched, and a missing key
            // in watchedByKey also gives false.
            val isWatched = if (useLocalState) {
                if (preview.apiType.equals("series", ignoreCase = true) || preview.apiType.equals("tv", ignoreCase = true)) seriesIds?.value?.contains(preview.id) ?: false
                else movieIds?.value?.contains(preview.id) ?: false
            } else {
                settings.watchedByKey[ContinueWatchingKt.buildItemKey(preview.id, preview.apiType)] == true
            }
            val title = HashCombiner.concat(preview.apiType, ":", preview.id)
            val showLocal = settings.showLocal
            // Only the cell at focusedIndex gets the focus requester; every other cell gets null.
            val requester = if (index == focusedIndex) focusRequester else null
            val empty = m_2.a
            val selectChanged = composerImpl.f(listState) or composerImpl.f(title) or composerImpl.f(onItemSelected) or
                composerImpl.f(preview) or composerImpl.f(row)
            var selectAction = composerImpl.R()
            if (selectChanged || selectAction === empty) {
                // The final 0 here and 1 for the action callback let one CatalogItemAction class
                // serve both callbacks.
                selectAction = CatalogItemAction(title, onItemSelected, preview, row, listState, 0)
                composerImpl.o0(selectAction)
            }
            val onSelect = selectAction as () -> Unit
            val actionChanged = composerImpl.f(listState) or composerImpl.f(title) or composerImpl.h(onActionClick) or
                composerImpl.f(preview) or composerImpl.f(row)
            var actionAction = composerImpl.R()
            if (actionChanged || actionAction === empty) {
                actionAction = CatalogItemAction(title, onActionClick, preview, row, listState, 1)
                composerImpl.o0(actionAction)
            }
            val onAction = actionAction as () -> Unit
            // The menu callback depends only on onMenuClick, listState and title, so a change to
            // preview or row keeps it.
            val menuChanged = composerImpl.f(onMenuClick) or composerImpl.f(listState) or composerImpl.f(title)
            var menuAction = composerImpl.R()
            if (menuChanged || menuAction === empty) {
                menuAction = SetValueCallback(title, onMenuClick, listState, 1)
                composerImpl.o0(menuAction)
            }
            val onMenu = menuAction as () -> Unit
            CatalogKeyResolver.r(
                preview,
                onSelect,
                null,
                posterStyle,
                showLocal,
                false,
                isWatched,
                requester,
                null,
                null,
                null,
                false,
                onAction,
                onMenu,
                composer,
                0,
                0,
                7780,
            )
            // Closes the block opened by d0 above; both calls sit inside the same branch.
            composerImpl.p(false)
        } else {
            composerImpl.X()
        }
    }
}

/*
 * Renders one folder tab as a lazy-list item: a title line above either a centered loading
 * indicator, the tab's error text, or a HomeCatalogRow built from catalogRow. Per-tab objects live
 * in caller-owned maps keyed by tabKey, so list states, focus requesters and last focused indexes
 * are created once with getOrPut and reused on later recompositions. CatalogFocusState supplies
 * the saved scroll position and, while focus is being restored, the row key and item index that
 * decide where focus lands. When the tab is neither loading nor in error and catalogRow is null,
 * nothing is emitted.
 */
package app.ui.collections

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.ui.components.HomeCatalogRow
import app.ui2.LoadingIndicator
import components.LocalLandscapePosters as LocalUseLandscapePosters
import app.ui2.PosterCardStyle
import app.home.CatalogFocusState
import app.theme.AppSpacing
import app.theme.LocalAppColors
import app.settings.UiUtils
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.PosterShape

/** Contenuto di un singolo tab: titolo e riga del catalogo */
internal class FolderTabContent (
    private val tab: FolderTab,
    private val options: FolderDetailUiState,
    private val posterSize: PosterCardStyle,
    private val catalogRow: CatalogRow?,
    private val pageStates: MutableMap<String, LazyListState>,
    private val tabKey: String,
    private val loadMoreStates: MutableMap<String, FocusRequester>,
    private val scrollStates: MutableMap<String, FocusRequester>,
    private val catalogFocusState: CatalogFocusState,
    private val startIndex: Int,
    private val focusIndexes: MutableMap<String, Int>,
    private val itemContent: (Any?, Any?, Any?) -> Unit,
    private val headerContent: (Any?, Any?, Any?) -> Unit,
    private val emptyMessage: String,
    private val isWide: Boolean,
    private val columnCount: Int,
    private val showBadges: Boolean,
    private val showLabels: Boolean,
    private val titleStates: MutableMap<String, FocusRequester>,
    private val tintStates: MutableMap<String, FocusRequester>,
    private val onItemClick: (Any?) -> Unit,
    private val onItemLongClick: (Any?) -> Unit,
    private val onFocus: (Any?, Any?) -> Unit,
    private val focusState: MutableState<Boolean>
) {
    /**
     * The branches are checked in a fixed order: a loading tab shows the spinner even if error is
     * also set, and an error hides the row even if catalogRow is present.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val context = LocalContext.current
        // Keyed on rawType and context, so the localized string is recomputed only when one of
        // them changes.
        val localizedType = remember(tab.rawType, context) { UiUtils.localizeType(context, tab.rawType) }
        // Example: label "Popular", typeLabel "Movies" and localized type "Film" with the suffix
        // enabled give "Popular - Film"; if label equals typeLabel, the suffix is off, or the
        // localized type is empty, the title is just "Popular".
        val title = remember(tab.label, localizedType, options.catalogTypeSuffixEnabled) {
            // Aggiunge il tipo localizzato solo se diverso dalla label
            if (options.catalogTypeSuffixEnabled && tab.label != tab.typeLabel && localizedType.isNotEmpty()) {
                "${tab.label} - $localizedType"
            } else {
                tab.label
            }
        }
        // Landscape posters derive the height from the card width divided by the landscape aspect
        // ratio; portrait uses the card height directly. The value sizes the loading and error
        // boxes below.
        val rowHeight = if (LocalUseLandscapePosters.current) {
            posterSize.width / PosterShape.LANDSCAPE.aspectRatio()
        } else {
            posterSize.height
        }
        if (tab.isLoading) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = title,
                    modifier = Modifier.padding(
                        start = AppSpacing.contentHorizontal,
                        end = AppSpacing.contentHorizontal,
                        bottom = AppSpacing.titleBottom
                    ),
                    color = LocalAppColors.current.textPrimary,
                    style = MaterialTheme.typography.headlineSmall
                )
                Box(
                    modifier = Modifier.fillMaxWidth().height(rowHeight.dp),
                    contentAlignment = Alignment.Center
                ) {
                    LoadingIndicator()
                }
            }
        } else if (tab.error != null) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = title,
                    modifier = Modifier.padding(
                        start = AppSpacing.contentHorizontal,
                        end = AppSpacing.contentHorizontal,
                        bottom = AppSpacing.titleBottom
                    ),
                    color = LocalAppColors.current.textPrimary,
                    style = MaterialTheme.typography.headlineSmall
                )
                Box(
                    modifier = Modifier.fillMaxWidth().height(rowHeight.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // tab.error is smart-cast to non-null here because this branch runs only after
                    // the null check.
                    Text(text = tab.error, color = LocalAppColors.current.textSecondary)
                }
            }
        } else if (catalogRow != null) {
            // The LazyListState is created only the first time this tabKey is seen, starting at
            // the saved scroll index (or 0) with offset 0; later compositions reuse the same
            // object, so scrolling is kept.
            val listState = pageStates.getOrPut(tabKey) {
                LazyListState(catalogFocusState.scrollPositions[tabKey] ?: 0, 0)
            }
            val loadMoreState = loadMoreStates.getOrPut(tabKey) { FocusRequester() }
            // Load more is offered only when the row reports more items and no load is already
            // running.
            val moreEnabled = catalogRow.hasMore && !catalogRow.isLoading
            val showTypeInTitle = options.catalogTypeSuffixEnabled
            val scrollState = scrollStates.getOrPut(tabKey) { FocusRequester() }
            val restoringFocus = catalogFocusState.restoringFocus
            // Example: restoring with focusedRowKey equal to tabKey and focusedItemIndex 5 gives
            // 5; not restoring with startIndex 0 gives 0; restoring another row, or any startIndex
            // other than 0, gives -1.
            val isFocusedRow = restoringFocus && catalogFocusState.focusedRowKey == tabKey
            // Focus iniziale: ripristinato per la riga salvata, altrimenti sul primo elemento della prima riga
            val initialFocusIndex = if (isFocusedRow) {
                catalogFocusState.focusedItemIndex
            } else if (!restoringFocus && startIndex == 0) {
                0
            } else {
                -1
            }
            // An index recorded by onRowItemFocused takes priority; otherwise only the row being
            // restored falls back to the saved index, and every other row gets -1.
            val lastFocusIndex = focusIndexes[tabKey]
                ?: if (isFocusedRow) catalogFocusState.focusedItemIndex else -1
            // Keyed on headerContent and catalogRow, so a new row object produces a lambda that
            // sends that row's addonId, type and catalogId.
            val onLoadMore = remember(headerContent, catalogRow) {
                { headerContent(catalogRow.addonId, catalogRow.type, catalogRow.catalogId) }
            }
            // Writes the focused index into focusIndexes so the next composition's lastFocusIndex
            // picks it up, and sets focusState to true.
            val onRowItemFocused = remember(tabKey) {
                { index: Int ->
                    focusIndexes[tabKey] = index
                    focusState.value = true
                }
            }
            // Arguments are positional, so their order must match HomeCatalogRow's parameter list;
            // the literal true, false and null slots pass fixed values for this screen.
            HomeCatalogRow(
                catalogRow, itemContent, onLoadMore, moreEnabled, emptyMessage, posterSize, true, false, false,
                showTypeInTitle, isWide, columnCount, showBadges, showLabels, titleStates, tintStates, null,
                onItemClick, onItemLongClick, onFocus, null, true, initialFocusIndex, lastFocusIndex, null,
                onRowItemFocused, loadMoreState, scrollState, null, listState
            )
        }
    }
}

/*
 * Builds the collection editor's lazy list from the constructor's state and callbacks, adding a
 * header item first and then a section chosen by the ordinal of state.tmdbBuilderMode. Ordinal 0
 * adds one row per personal list entry. Ordinals 1 and 3 add one source item, and 7 adds the same
 * item type with filter and submit callbacks. Ordinals 2, 5 and 6 add an editor section, plus
 * company rows when the mode is PRODUCTION. Ordinal 4 adds an editor section followed by
 * collection result rows.
 */
package app.ui.collections

import q1.t_2 as ComposableBlock
import app.dialogs.ComposeSwitchLambda
import f0.i_2 as LazyListBuilder
import app.settings.ItemAccessor

/**
 * Fills the collection editor list: a header item, then the section for the current TMDB builder mode.
 */
class CollectionsListBuilder(
    val state: CollectionEditorUiState,
    val personalTmdbListRows: List<Any?>,
    val onSourceChanged: Function1<Any?, Unit>,
    val onSearchChanged: Function1<Any?, Unit>,
    val onUrlChanged: Function1<Any?, Unit>,
    val onReset: Function1<Any?, Unit>,
    val onImport: Function1<Any?, Unit>,
    val onBrowse: Function1<Any?, Unit>,
    val onFileChanged: Function0<Unit>,
    val tab: Boolean,
    val onSearchCompanies: Function0<Unit>,
    val onCompanySelected: Function1<Any?, Unit>,
    val onSearchCollections: Function0<Unit>,
    val onFilterChanged: Function1<Any?, Unit>,
    val onSubmit: Function0<Unit>
) : Function1<LazyListBuilder, Unit> {

    override fun invoke(scope: LazyListBuilder) {
        val state = this.state
        val header = ComposeSwitchLambda(state, 21)
        LazyListBuilder.addItem(scope, null, ComposableBlock(1408173042, header, true), 3)
        // The branches key on ordinal, so reordering CollectionMode's constants changes which
        // section each mode shows; an ordinal without a branch throws
        // NoWhenBranchMatchedException.
        when (state.tmdbBuilderMode.ordinal) {
            0 -> {
                val rows = personalTmdbListRows
                val size = rows.size
                val contentType = ItemAccessor(rows, 21)
                val itemContent = PairListItemLambda(rows, 1, onSourceChanged)
                // All rows are added in one addItems call; an empty list adds none, leaving only
                // the header.
                scope.addItems(size, null, contentType, ComposableBlock(802480018, itemContent, true))
            }
            1, 3 -> {
                // Ordinals 1 and 3 build the same single item with the same callbacks and final
                // argument 0, so they render alike unless SourceButtonItem reads the mode from
                // state.
                val content = SourceButtonItem(state, onSearchChanged, onUrlChanged, onReset, onImport, onBrowse, onFileChanged, tab, 0)
                LazyListBuilder.addItem(scope, null, ComposableBlock(-670409197, content, true), 3)
            }
            2, 5, 6 -> {
                val content = EditorSectionContent(state, onSearchChanged, onUrlChanged, onReset, onImport, onBrowse, onFileChanged, onSearchCompanies, tab, 0)
                LazyListBuilder.addItem(scope, null, ComposableBlock(1881500658, content, true), 3)
                // Of ordinals 2, 5 and 6, only the one equal to PRODUCTION gets company result
                // rows; the other two show the editor section alone.
                if (state.tmdbBuilderMode == CollectionMode.PRODUCTION) {
                    val tmdbCompanyResults = state.tmdbCompanyResults
                    val size = tmdbCompanyResults.size
                    val contentType = ItemAccessor(tmdbCompanyResults, 22)
                    // Picking a company row goes to onCompanySelected.
                    val itemContent = SearchResultItemContent(tmdbCompanyResults, onCompanySelected, state, 1)
                    scope.addItems(size, null, contentType, ComposableBlock(802480018, itemContent, true))
                }
            }
            4 -> {
                // This is the same section type as ordinals 2, 5 and 6, but its search callback is
                // onSearchCollections and its final argument is 1.
                val content = EditorSectionContent(state, onSearchChanged, onUrlChanged, onReset, onImport, onBrowse, onFileChanged, onSearchCollections, tab, 1)
                LazyListBuilder.addItem(scope, null, ComposableBlock(138443217, content, true), 3)
                val tmdbCollectionResults = state.tmdbCollectionResults
                val size = tmdbCollectionResults.size
                val contentType = ItemAccessor(tmdbCollectionResults, 20)
                // Picking a collection row goes to onSourceChanged, the same callback the
                // ordinal-0 personal rows use.
                val itemContent = SearchResultItemContent(tmdbCollectionResults, onSourceChanged, state, 0)
                scope.addItems(size, null, contentType, ComposableBlock(802480018, itemContent, true))
            }
            7 -> {
                // Unlike ordinals 1 and 3, this item gets no search callback but receives
                // onFilterChanged and onSubmit, with final argument 1.
                val content = SourceButtonItem(state, onUrlChanged, onReset, onImport, onBrowse, onFilterChanged, onSubmit, tab, 1)
                LazyListBuilder.addItem(scope, null, ComposableBlock(-1604614224, content, true), 3)
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}

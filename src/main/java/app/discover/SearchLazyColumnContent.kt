/*
 * Builds the search screen's lazy column from a snapshot of search state. The input header comes
 * first, then one body chosen by state: recent searches or a start prompt when idle, a hint for
 * queries under two characters, an error, a no-results message, the result list with an optional
 * loading-more footer, or two placeholder rows while a search runs with nothing to show. The
 * boolean flags are fixed at construction, while uiState is read as CatalogUiState at each check,
 * so both sources of isSearching are consulted.
 */
package app.discover

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import app.ui2.PosterCardStyle

class SearchLazyColumnContent(
    private val isSearchIdle: Boolean,
    private val hasRecentSearches: Boolean,
    private val searchQuery: String,
    private val isSearching: Boolean,
    private val searchResults: List<MetaPreview>,
    private val isEnabled: Boolean,
    private val isTvLayout: Boolean,
    private val onSearchSubmit: FocusRequester,
    private val onSearchClear: FocusRequester,
    private val onQueryChanged: (String) -> Unit,
    private val onSearchAction: (String) -> Unit,
    private val uiState: MutableState,
    private val onBack: () -> Unit,
    private val viewModel: CatalogViewModel,
    private val focusedIndex: MutableState,
    private val onRetry: () -> Unit,
    private val onResultSelected: FocusRequester,
    private val focusRequester: x2.m2_2,
    private val onRecentSelected: FocusRequester,
    private val recentItems: MutableState,
    private val isScrolling: MutableState,
    private val showKeyboard: MutableState,
    private val isLoadingMore: MutableState,
    private val lastFocused: MutableState,
    private val hasMore: MutableState,
    private val onItemClick: (String) -> Unit,
    private val pageIndex: MutableState,
    private val navigator: PosterCardStyle,
    private val itemsById: Map<String, MetaPreview>,
    private val headers: Map<String, CatalogRow>,
    private val sectionsById: Map<String, CatalogRow>,
    private val scrollPosition: MutableState,
    private val badges: Map<String, String>,
    private val onSectionClick: (String) -> Unit,
    private val itemContent: (Any?, Any?, Any?) -> Unit,
    private val sectionContent: (Any?, Any?, Any?) -> Unit,
    private val listState: State,
    private val gridState: State,
    private val loadingFlag: MutableState,
    private val focusState: g1.o1_2,
    private val hasError: MutableState,
    private val resultState: MutableState,
    private val retryCount: MutableState,
    private val dismissState: g1.o1_2,
    private val isSaved: MutableState,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // The header is emitted in every state under a fixed key, so it stays first and keeps its
        // identity and focus as the body below it changes.
        lazyColumn.item(key = "search_input") {
            SearchInputHeader(
                isEnabled,
                isTvLayout,
                onSearchSubmit,
                onSearchClear,
                onQueryChanged,
                onSearchAction,
                uiState,
                onBack,
                viewModel,
                focusedIndex,
                onRetry,
                onResultSelected,
                focusRequester,
                hasRecentSearches,
                onRecentSelected,
                recentItems,
                isScrolling,
                showKeyboard,
                isLoadingMore,
                lastFocused,
                hasMore,
            )
        }

        // Idle is checked before query length, so an idle screen never shows the short-query hint
        // even when searchQuery has text.
        if (isSearchIdle) {
            if (hasRecentSearches) {
                lazyColumn.item(key = "recent_searches") {
                    RecentSearchesSection(
                        onItemClick,
                        viewModel,
                        onRecentSelected,
                        onSearchClear,
                        uiState,
                        pageIndex,
                    )
                }
            } else {
                lazyColumn.item(key = "search_start") { SearchStartPrompt() }
            }
        } else if (searchQuery.length < 2 && !isSearching) {
            // Query too short to search yet.
            lazyColumn.item {
                // Reached only when not idle and the query has 0 or 1 characters while no search
                // runs; for example "a" shows this hint, while "ab" moves on to the branches
                // below.
                SearchQueryHint(
                    hasRecentSearches,
                    onItemClick,
                    viewModel,
                    onRecentSelected,
                    onSearchClear,
                    uiState,
                    pageIndex,
                )
            }
        } else if (!isSearching && !(uiState.value as CatalogUiState).isSearching || searchResults.isNotEmpty()) {
            // This branch is entered when neither searching flag is set, or when results already
            // exist, because && binds tighter than ||; so a search still running with, say, 3
            // results keeps showing them. The error message appears only when an error is set and
            // catalogRows is empty.
            if ((uiState.value as CatalogUiState).error != null &&
                (uiState.value as CatalogUiState).catalogRows.isEmpty()
            ) {
                lazyColumn.item { SearchErrorMessage(viewModel, uiState) }
            } else if (!(uiState.value as CatalogUiState).isSearching && !isSearching && searchResults.isEmpty()) {
                // Both searching flags are off and the list is empty, so this is a finished search
                // with no hits.
                lazyColumn.item { SearchNoResults() }
            } else {
                // Each result is keyed by its id, so the ids must be distinct; LazyColumn rejects
                // a key that repeats.
                lazyColumn.items(searchResults, key = { it.id }) { result ->
                    SearchResultItem(
                        result,
                        itemsById,
                        headers,
                        sectionsById,
                        onSearchClear,
                        scrollPosition,
                        viewModel,
                        badges,
                        onSectionClick,
                        itemContent,
                        sectionContent,
                        navigator,
                        listState,
                        gridState,
                        uiState,
                        loadingFlag,
                        focusState,
                        lastFocused,
                        hasError,
                        resultState,
                        retryCount,
                        dismissState,
                        isSaved,
                    )
                }
                // The footer is added while either flag still reports searching, so more results
                // may arrive below the ones shown.
                if ((uiState.value as CatalogUiState).isSearching || isSearching) {
                    lazyColumn.item(key = "search_loading_more") {
                        SearchLoadingMoreIndicator(navigator, uiState)
                    }
                }
            }
        } else {
            // Still searching with nothing to show: render placeholder rows.
            lazyColumn.items(2, key = { "search_loading_$it" }) {
                // Reached when a search is running and searchResults is empty; two placeholders
                // keyed search_loading_0 and search_loading_1 fill the body until results appear.
                SearchResultPlaceholder(navigator, uiState)
            }
        }
    }
}

/*
 * Draws one lazy-list item in one of three forms, chosen by the constructor that built the object:
 * a filter chip (variant 0), either search results or a start-of-search empty state (variant 1),
 * or a company row (variant 2). Each constructor writes its arguments into the untyped slots first
 * to fourth and the two MutableState fields. invoke reads those slots back with casts under the
 * matching variant, so a constructor and its invoke branch must agree on which slot holds what.
 * Every branch draws only when composerImpl.U returns true for the changed mask, calls X
 * otherwise, and returns Unit.
 */
package app.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.browse.ModeLambda
import app.common.ChipStatus
import app.common.CommonComposables
import app.companies.CompanyComposables
import app.companies.CompanyMode
import app.companies.CompanyState
import app.composables.GroupHelpers
import app.dialogs.DialogLambda
import app.search.SearchActionLambda
import app.search.SearchItemLambda
import app.search.SearchResults
import app.discover.SearchUiState
import app.search.SearchViewModel
import app.widgets.FilterChips
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.DiscoverLocation

// Lazy-list item body; the constructor used picks which item is drawn.
class ItemContent : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Set only by the constructors, to 0, 1 or 2; invoke sends 0 and 1 to their own branches and
     * every other value to the company-row branch.
     */
    val variant: Int
    /**
     * first to fourth change meaning with variant: first is the selected key for variant 0, the
     * SearchViewModel for variant 1 and the preferred FocusRequester for variant 2.
     */
    val first: Any?
    val flag: Boolean
    val second: Any?
    val third: Any?
    val fourth: Any?
    val primaryState: MutableState<*>
    /**
     * primaryState and secondaryState also change role by variant: for variant 0 they are the
     * expanded flag and the state handed to FocusLambda, for variant 1 the SearchUiState holder
     * and the state handed to DialogLambda, and for variant 2 the CompanyMode and CompanyState
     * holders.
     */
    val secondaryState: MutableState<*>

    /**
     * Builds the filter-chip variant. invoke casts focusRequesters to a non-null List, so it must
     * not be null, and it must have an entry at index 1 when flag is true or at index 0 when flag
     * is false.
     */
    constructor(
        selectedKey: String?,
        flag: Boolean,
        onSelect: Function1<*, *>?,
        focusRequesters: List<*>?,
        onFocused: Function1<*, *>?,
        primaryState: MutableState<*>,
        secondaryState: MutableState<*>
    ) {
        variant = 0
        first = selectedKey
        this.flag = flag
        second = onSelect
        third = focusRequesters
        fourth = onFocused
        this.primaryState = primaryState
        this.secondaryState = secondaryState
    }

    /**
     * p1 must be a LazyItemScope, p2 a Composer and p3 an Int, or the casts throw
     * ClassCastException before anything is drawn.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (variant) {
            0 -> {
                val selectedKey = first as String?
                val onSelect = second as Function1<*, *>?
                val focusRequesters = third as List<*>
                val onFocused = fourth as Function1<*, *>?
                p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = p3 as Int
                val shouldRun = (changed and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(changed and 1, shouldRun)) {
                    var selected = true
                    val expanded = primaryState
                    // The chip is selected only when no key is selected and the expanded state is
                    // false; selectedKey "en" or expanded true each make it unselected.
                    if (selectedKey != null || expanded.value as Boolean) {
                        selected = false
                    }
                    val label = a.a_2.T(R.string.stream_filter_all, composer)
                    val status = ChipStatus.SUCCESS
                    val onSelectChanged = composerImpl.f(onSelect)
                    var onClick = composerImpl.R()
                    val empty = g1.m_2.a
                    // A new ClickLambda is built and stored with o0 only when f reports a change
                    // for onSelect or R returned the g1.m_2.a marker; otherwise the value R
                    // returned is passed on.
                    if (onSelectChanged || onClick === empty) {
                        onClick = ClickLambda(0, onSelect)
                        composerImpl.o0(onClick)
                    }
                    // flag picks the focus slot, 1 when true and 0 when false, and the same index
                    // goes to FocusLambda, so the chip and its focus handler refer to the same
                    // entry.
                    val index = if (flag) 1 else 0
                    val focusRequester = focusRequesters[index] as FocusRequester?
                    val modifier = b2.d_2.d(w1.n_2.b, focusRequester)
                    // The focus handler is rebuilt when d reports a change for the index or f
                    // reports one for onFocused; it also captures secondaryState and the expanded
                    // state.
                    val focusChanged = composerImpl.d(index) or composerImpl.f(onFocused)
                    var onFocusChanged = composerImpl.R()
                    if (focusChanged || onFocusChanged === empty) {
                        val handler = FocusLambda(index, onFocused, secondaryState, expanded, 0)
                        composerImpl.o0(handler)
                        onFocusChanged = handler
                    }
                    // The label always comes from R.string.stream_filter_all and the status is
                    // fixed at SUCCESS; the modifier is built in two steps, b2.d_2.d with
                    // focusRequester and then b2.d_2.i with the focus handler.
                    FilterChips.filterChip(
                        label,
                        selected,
                        status,
                        true,
                        onClick as Function0<*>?,
                        b2.d_2.i(modifier, onFocusChanged as Function1<*, *>?),
                        composer,
                        3456
                    )
                } else {
                    composerImpl.X()
                }
                return Unit
            }
            1 -> {
                val onQueryChange = second as Function1<*, *>?
                val viewModel = first as SearchViewModel?
                val firstFocus = fourth as FocusRequester?
                val secondFocus = third as FocusRequester?
                p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = p3 as Int
                val shouldRun = (changed and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(changed and 1, shouldRun)) {
                    // flag chooses between the results list (true) and the empty state (false);
                    // each branch opens a group through d0 with its own key and closes it with
                    // p(false).
                    val showResults = flag
                    val uiState = primaryState
                    if (showResults) {
                        composerImpl.d0(1081988338)
                        val results = (uiState.value as SearchUiState).results
                        val viewModelChanged = composerImpl.h(viewModel)
                        var searchAction = composerImpl.R()
                        val empty = g1.m_2.a
                        // The search action and the item action are each rebuilt when h reports a
                        // change for viewModel or R returned the marker, and both capture the same
                        // viewModel.
                        if (viewModelChanged || searchAction === empty) {
                            searchAction = SearchActionLambda(viewModel, 3)
                            composerImpl.o0(searchAction)
                        }
                        val viewModelChangedAgain = composerImpl.h(viewModel)
                        var itemAction = composerImpl.R()
                        if (viewModelChangedAgain || itemAction === empty) {
                            itemAction = SearchItemLambda(viewModel, 1)
                            composerImpl.o0(itemAction)
                        }
                        var focusAction = composerImpl.R()
                        // Unlike the two actions above, this DialogLambda is rebuilt only when R
                        // returns the marker; no change check is made on secondaryState.
                        if (focusAction === empty) {
                            focusAction = DialogLambda(22, secondaryState)
                            composerImpl.o0(focusAction)
                        }
                        SearchResults.results(
                            results,
                            onQueryChange,
                            searchAction as Function0<*>?,
                            itemAction as Function1<*, *>?,
                            focusAction as Function1<*, *>?,
                            firstFocus,
                            secondFocus,
                            d0.b_2.w(w1.n_2.b, 52, 0f, 2),
                            composer,
                            14376960
                        )
                        composerImpl.p(false)
                    } else {
                        composerImpl.d0(1083088559)
                        val title = a.a_2.T(R.string.search_start_title, composer)
                        val groupKey: Int
                        val subtitleRes: Int
                        // The subtitle and its group key follow discoverLocation: OFF picks
                        // R.string.search_start_subtitle_no_discover, and any other value picks
                        // R.string.search_start_subtitle.
                        if ((uiState.value as SearchUiState).discoverLocation == DiscoverLocation.OFF) {
                            groupKey = 1083313030
                            subtitleRes = R.string.search_start_subtitle_no_discover
                        } else {
                            groupKey = 1083455506
                            subtitleRes = R.string.search_start_subtitle
                        }
                        CommonComposables.emptyState(
                            title,
                            GroupHelpers.groupString(composerImpl, groupKey, subtitleRes, composer, false),
                            z0.d_2.c(),
                            null,
                            0f,
                            composer,
                            0,
                            24
                        )
                        composerImpl.p(false)
                    }
                } else {
                    composerImpl.X()
                }
                return Unit
            }
            else -> {
                val items = third as List<*>?
                var focusRequester = first as FocusRequester?
                val fallbackFocus = second as FocusRequester?
                val extraFocus = fourth as FocusRequester?
                p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = p3 as Int
                var enabled = false
                val shouldRun = (changed and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(changed and 1, shouldRun)) {
                    val companyState = secondaryState
                    val value = companyState.value as CompanyState?
                    val modeState = primaryState
                    // The row is enabled for every mode other than COMPANY_OR_NETWORK. The test is
                    // a plain inequality, so a null mode also enables it.
                    if (modeState.value as CompanyMode? != CompanyMode.COMPANY_OR_NETWORK) {
                        enabled = true
                    }
                    // When no focusRequester was passed, fallbackFocus is used instead, and it may
                    // itself be null.
                    if (focusRequester == null) {
                        focusRequester = fallbackFocus
                    }
                    val modeChanged = composerImpl.f(modeState)
                    val currentFlag = flag
                    // ModeLambda is rebuilt when f reports a change for the mode state or the
                    // company state, when g reports one for the flag, or when R returned the
                    // marker. It captures both states and the flag value read here.
                    val anyChanged = modeChanged or composerImpl.g(currentFlag) or composerImpl.f(companyState)
                    var onModeChange = composerImpl.R()
                    if (anyChanged || onModeChange === g1.m_2.a) {
                        onModeChange = ModeLambda(1, modeState, companyState, currentFlag)
                        composerImpl.o0(onModeChange)
                    }
                    CompanyComposables.companyRow(
                        value,
                        items,
                        enabled,
                        focusRequester,
                        extraFocus,
                        onModeChange as Function1<*, *>?,
                        composer,
                        24576
                    )
                } else {
                    composerImpl.X()
                }
                return Unit
            }
        }
    }

    /**
     * Builds the company-row variant. items, focusRequester, fallbackFocus and extraFocus go into
     * third, first, second and fourth, matching the slots the else branch reads.
     */
    constructor(
        items: List<*>?,
        focusRequester: FocusRequester?,
        fallbackFocus: FocusRequester?,
        extraFocus: FocusRequester?,
        primaryState: MutableState<*>,
        flag: Boolean,
        secondaryState: MutableState<*>
    ) {
        variant = 2
        third = items
        first = focusRequester
        second = fallbackFocus
        fourth = extraFocus
        this.primaryState = primaryState
        this.flag = flag
        this.secondaryState = secondaryState
    }

    /**
     * Builds the search variant. firstFocus goes to fourth and secondFocus to third, and invoke
     * passes them to SearchResults.results in first-then-second order.
     */
    constructor(
        flag: Boolean,
        onQueryChange: Function1<*, *>?,
        viewModel: SearchViewModel?,
        firstFocus: FocusRequester?,
        secondFocus: FocusRequester?,
        primaryState: MutableState<*>,
        secondaryState: MutableState<*>
    ) {
        variant = 1
        this.flag = flag
        second = onQueryChange
        first = viewModel
        fourth = firstFocus
        third = secondFocus
        this.primaryState = primaryState
        this.secondaryState = secondaryState
    }
}

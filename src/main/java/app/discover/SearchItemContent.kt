/*
 * Turns a set of captured callbacks, focus requesters and Compose state holders into one call to
 * SearchInputBar, so the search bar can be invoked like a composable lambda. Each render reads the
 * current query, focus, alpha and enabled values from these state holders, so a change to any of
 * them recomposes the bar.
 */
package app.discover

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import b2.d_2
import com.sysalin.tv.domain.model.DiscoverLocation
import app.dialogs.UiStateSetter
import app.list.items.c_2
import x2.AddonManager
import app.dispatch.SwitchThunk
import app.dispatch.ToggleAction

// Search bar item shown at the top of the search list.
internal class SearchItemContent(
    private val isSearchActive: Boolean,
    private val hasLeadingIcon: Boolean,
    private val leadingIcon: FocusRequester?,
    private val trailingIcon: FocusRequester,
    private val onQueryChange: (String) -> Unit,
    private val onClear: (String) -> Unit,
    private val queryState: MutableState<SearchUiState>,
    private val onFocus: () -> Unit,
    private val focusRequester: DetailsViewModel,
    private val submitState: MutableState<Any?>,
    private val onSubmit: () -> Unit,
    private val clearIcon: FocusRequester,
    private val keyboardOptions: AddonManager,
    private val hasTrailingIcon: Boolean,
    private val trailingModifier: FocusRequester,
    private val resultsState: MutableState<Any?>,
    private val suggestionsState: MutableState<Any?>,
    private val focusedState: MutableState<Boolean>,
    private val alphaState: MutableState<Float>,
    private val widthState: MutableState<Any?>,
    private val enabledState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(paddingValues: c_2) {
        // The leading and trailing focus targets are passed only when their flags are set, and
        // null otherwise. The in-search flag is true only while queryState's discoverLocation
        // equals IN_SEARCH.
        SearchInputBar(
            d_2.i(Modifier, remember { UiStateSetter(19, resultsState) }),
            queryState.value.query,
            isSearchActive,
            if (hasLeadingIcon) leadingIcon else null,
            trailingIcon,
            remember { UiStateSetter(20, suggestionsState) },
            onQueryChange,
            remember(onClear, queryState) {
                // Keyed on onClear and queryState, so the same callback object survives
                // recompositions until either of them changes.
                TextFieldCallback(onClear, queryState, 1)
            },
            hasLeadingIcon,
            focusedState.value,
            alphaState.value,
            onFocus,
            remember(focusRequester) {
                // Keyed only on focusRequester, so a new widthState with the same focusRequester
                // keeps the earlier SwitchThunk.
                SwitchThunk(focusRequester, widthState, 9)
            },
            remember(submitState, onSubmit) {
                // Rebuilt whenever submitState or onSubmit changes, so the action never calls a
                // stale submit callback.
                ToggleAction(onSubmit, submitState, 6)
            },
            clearIcon,
            queryState.value.discoverLocation == DiscoverLocation.IN_SEARCH,
            keyboardOptions,
            if (hasTrailingIcon) trailingModifier else null,
            enabledState.value
        )
    }
}

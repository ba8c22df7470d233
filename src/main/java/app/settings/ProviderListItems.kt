/*
 * Composes the cards of a list that mixes contributors, sponsors and supporters. Each item method
 * reads the entry at its position from items and casts it to its expected type. It then takes a
 * per-entry FocusRequester from the shared itemModifiers map. A card whose key equals the first
 * entry of the matching list in state also receives selectedFocusRequester. Every card gets a
 * remembered ActionDispatcher built from onItemClick and the item, plus the parent focusRequester.
 */
package app.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import app.sync.AuthState2
import app.sync.LoginResultState
import app.sync.GitHubContributor
import app.dispatch.ActionDispatcher

class ProviderListItems(
    private val items: List<Any>,
    private val state: SupportersContributorsUiState,
    private val focusRequester: FocusRequester,
    private val selectedFocusRequester: FocusRequester,
    private val onItemClick: (Any) -> Unit,
    private val itemModifiers: MutableMap<String, FocusRequester>,
    private val index: Int,
) {
    @Composable
    fun contributorItem(scope: LazyItemScope, index: Int) {
        // The cast throws if the entry here is not a GitHubContributor, so the caller must call
        // the method that matches each entry's type. An out-of-range index throws as well.
        val item = items[index] as GitHubContributor
        val key = item.githubLogin
        // One focus requester per entry, shared through the map across recompositions
        val requester = remember(key) { itemModifiers.getOrPut(key) { FocusRequester() } }
        // Only the first contributor in state counts. For example, with contributors [a, b], only
        // a's card gets selectedFocusRequester. With an empty list, the login is compared against
        // null.
        val isSelected = item.githubLogin == state.contributors.firstOrNull()?.githubLogin
        val selectedRequester = if (isSelected) selectedFocusRequester else null
        // It is recreated only when the callback or the item changes, and the item is passed along
        // with the callback.
        val onClick = remember(onItemClick, item) {
            ActionDispatcher(onItemClick, item, 8)
        }
        HomeDialogs.ContributorCard(
            contributor = item,
            focusRequester = requester,
            parentFocusRequester = focusRequester,
            selectedFocusRequester = selectedRequester,
            onClick = onClick,
        )
    }

    @Composable
    fun authItem(scope: LazyItemScope, index: Int) {
        val item = items[index] as AuthState2
        val key = item.id
        val requester = remember(key) { itemModifiers.getOrPut(key) { FocusRequester() } }
        // Sponsors follow the same rule by id: only the first sponsor in state is marked selected.
        val isSelected = key == state.sponsors.firstOrNull()?.id
        val selectedRequester = if (isSelected) selectedFocusRequester else null
        val onClick = remember(onItemClick, item) {
            ActionDispatcher(onItemClick, item, 9)
        }
        HomeDialogs.SponsorCard(
            sponsor = item,
            focusRequester = requester,
            parentFocusRequester = focusRequester,
            selectedFocusRequester = selectedRequester,
            onClick = onClick,
        )
    }

    @Composable
    fun loginItem(scope: LazyItemScope, index: Int) {
        val item = items[index] as LoginResultState
        val key = item.id
        // All three item kinds share one map, so equal keys from different kinds resolve to the
        // same requester.
        val requester = remember(key) { itemModifiers.getOrPut(key) { FocusRequester() } }
        val isSelected = key == state.supporters.firstOrNull()?.id
        val selectedRequester = if (isSelected) selectedFocusRequester else null
        val onClick = remember(onItemClick, item) {
            ActionDispatcher(onItemClick, item, 10)
        }
        HomeDialogs.SupporterCard(
            supporter = item,
            focusRequester = requester,
            parentFocusRequester = focusRequester,
            selectedFocusRequester = selectedRequester,
            onClick = onClick,
        )
    }
}

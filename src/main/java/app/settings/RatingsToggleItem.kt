/*
 * Renders one row of a reorderable list of rating providers, using the provider key at the given
 * index of providerOrder in the current state. The key picks the row's switch state, the action
 * that stores the flipped value, and the display title. Toggles go to the view model through
 * ActionLambda, and moves in either direction go through NavigateLambda. An unrecognised key falls
 * back to an off switch, a null toggle action and a capitalised title.
 */
package app.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import java.util.Locale

@Suppress("UNCHECKED_CAST")
internal class RatingsToggleItem(
    private val viewModel: PrivaViaViewModel,
    private val uiState: State<PrivaViaUiState>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Indexing fails if index is outside providerOrder, so the caller has to size the list
        // from this same order.
        val key = uiState.value.providerOrder[index]
        val isFirst = index == 0
        val isLastItem = index == uiState.value.providerOrder.lastIndex
        val value = uiState.value
        val enabled: Boolean = when (key) {
            "tomatoes" -> value.showTomatoes
            "mal" -> value.showMal
            "imdb" -> value.showImdb
            "tmdb" -> value.showTmdb
            "trakt" -> value.showTrakt
            "audience" -> value.showAudience
            "letterboxd" -> value.showLetterboxd
            "metacritic" -> value.showMetacritic
            else -> false
        }
        // The action carries the opposite of the flag read at composition, so each press flips the
        // provider's setting.
        val newEnabled = !enabled
        val toggle: DeviceMemory? = when (key) {
            "tomatoes" -> DebugLogSetting(newEnabled)
            "mal" -> ToggleMal(newEnabled)
            "imdb" -> ToggleImdb(newEnabled)
            "tmdb" -> ToggleTmdb(newEnabled)
            "trakt" -> SyncEnabledSetting(newEnabled)
            "audience" -> ToggleAudience(newEnabled)
            "letterboxd" -> ToggleLetterboxd(newEnabled)
            "metacritic" -> ToggleMetacritic(newEnabled)
            else -> null
        }
        val title: String = when (key) {
            "tomatoes" -> "Rotten Tomatoes"
            "mal" -> "MyAnimeList"
            "imdb" -> "IMDb"
            "tmdb" -> "TMDB"
            "trakt" -> "Trakt"
            "audience" -> "Audience Score"
            "letterboxd" -> "Letterboxd"
            "metacritic" -> "Metacritic"
            else -> if (key.isNotEmpty()) {
                // Only the first character is upper-cased, using Locale.ROOT so the result does
                // not depend on device language; for example, "rating" becomes "Rating".
                key[0].toString().uppercase(Locale.ROOT) + key.substring(1)
            } else {
                key
            }
        }
        val showSettings = uiState.value.enabled
        // The lambda is recreated on each composition and builds a new ActionLambda on every
        // press; for an unrecognised key, the toggle it carries is null.
        val onToggle: () -> Unit = { ActionLambda(toggle, viewModel, 15).invoke() }
        // Reordering is offered only while ratings are enabled. The first row has no move up, and the last
        // row has no move down.
        val onMoveUp: (() -> Unit)? = if (!isFirst && uiState.value.enabled) {
            // Cached until viewModel or key changes; the two move directions differ only in the
            // code, 0 here and 1 below.
            remember(viewModel, key) { NavigateLambda(viewModel, key, 0) as () -> Unit }
        } else {
            null
        }
        val onMoveDown: (() -> Unit)? = if (!isLastItem && uiState.value.enabled) {
            remember(viewModel, key) { NavigateLambda(viewModel, key, 1) as () -> Unit }
        } else {
            null
        }
        // showSettings is the overall ratings flag, while enabled is this provider's own flag.
        DeviceMemory.settingsButton(title, enabled, showSettings, onToggle, onMoveUp, onMoveDown)
    }
}

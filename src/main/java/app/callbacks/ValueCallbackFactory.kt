package app.callbacks

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.focus.FocusRequester
import app.settings.FilterMode
import app.settings.IntegrationSettingsItems

/**
 * The integration hub's list content (kind 21, as left-out app.dispatch.ActionDispatcher's kind 21
 * builds it): one item a provider, bellebex, tmdb, privavia and animeskip, each an
 * IntegrationSettingsItems row.
 */
class ValueCallbackFactory(
    private val provider: FilterMode,
    private val focusRequester: FocusRequester,
    private val onSelect: (FilterMode) -> Unit,
    private val kind: Int,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item("integration_hub_bellebex") { IntegrationSettingsItems(provider, focusRequester, onSelect, 1).bellebexItem(this) }
        scope.item("integration_hub_tmdb") { IntegrationSettingsItems(provider, focusRequester, onSelect, 2).tmdbItem(this) }
        scope.item("integration_hub_privavia") { IntegrationSettingsItems(provider, focusRequester, onSelect, 3).privaviaItem(this) }
        scope.item("integration_hub_animeskip") { IntegrationSettingsItems(provider, focusRequester, onSelect, 4).animeSkipItem(this) }
    }
}

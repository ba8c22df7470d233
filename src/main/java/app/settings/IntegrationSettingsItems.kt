/*
 * Composes the provider rows of an integration settings list and the card that hosts that list. An
 * instance captures the current provider, one shared focus requester and a selection callback. Its
 * invoke, called with a lazy item scope, picks one of four row composables by index. Each row
 * reads its title and subtitle and attaches the requester only when its provider is the current
 * one. It then hands a remembered ClickCallback wrapping onSelect to
 * SettingsComponents.ProviderRow. settingsGroupCard lays the list out in a spaced lazy column with
 * a scroll indicator.
 */
package app.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sysalin.tv.R
import app.util2.AppUtils
import app.icons.VectorIcons
import app.dispatch.ActionDispatcher
import app.ui.compose.ComposeViewModelUtils

/**
 * Implementing Function3 lets a lazy list call an instance directly as item content; invoke does
 * not read the composer or changed arguments.
 */
class IntegrationSettingsItems(
    private val provider: FilterMode,
    private val focusRequester: FocusRequester,
    private val onSelect: (FilterMode) -> Unit,
    private val index: Int,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    /** A hub row as the lowered list content (ActionDispatcher kind 21) composes it: [index] 1 to 4 picks the row. */
    override fun invoke(registration: LazyItemScope, composer: Composer, changed: Int) {
        // The when has no else branch, so an index outside 1 to 4 composes nothing.
        when (index) {
            1 -> bellebexItem(registration)
            2 -> tmdbItem(registration)
            3 -> privaviaItem(registration)
            4 -> animeSkipItem(registration)
        }
    }

    @Composable
    fun settingsGroupCard(card: ColumnScope) {
        // A single state drives both the column's scrolling and the ScrollIndicator, which keeps
        // the indicator in step with the list.
        val listState = rememberLazyListState()
        Box(modifier = Modifier.fillMaxWidth()) {
            // Keyed on the three captured values, so the content is rebuilt only when one of them
            // changes. The unchecked cast treats the ActionDispatcher instance as the list's
            // receiver content.
            val content = remember(provider, focusRequester, onSelect) {
                @Suppress("UNCHECKED_CAST")
                (ActionDispatcher(provider, focusRequester, onSelect, 21) as LazyListScope.() -> Unit)
            }
            ComposeViewModelUtils.SettingsLazyColumn(
                state = listState,
                verticalArrangement = Arrangement.spacedBy(10.dp),
                content = content,
            )
            // It is placed after the column inside the same Box, so it draws on top of the list.
            PlaybackController.ScrollIndicator(listState)
        }
    }

    @Composable
    fun bellebexItem(registration: LazyItemScope) {
        val title = stringResource(R.string.bellebex_title)
        val subtitle = stringResource(R.string.settings_bellebex_subtitle)
        val icon = AppUtils.bellebexIcon()

        var modifier: Modifier = Modifier
        // The requester is attached to this row only while Bellebex is the current provider.
        // Otherwise the row keeps a plain Modifier.
        if (provider == FilterMode.Bellebex) {
            modifier = modifier.focusRequester(focusRequester)
        }
        // Remembered per onSelect, so a recomposition reuses the same callback object instead of
        // handing ProviderRow a new onClick each time.
        val onClick = remember(onSelect) {
            ClickCallback(16, onSelect)
        }
        SettingsComponents.ProviderRow(
            title = title,
            subtitle = subtitle,
            modifier = modifier,
            onClick = onClick,
            icon = icon,
        )
    }

    @Composable
    fun tmdbItem(registration: LazyItemScope) {
        // The TMDB and Anime-Skip titles are literal strings rather than string resources, so they
        // do not change with the locale.
        val title = "TMDB"
        val subtitle = stringResource(R.string.settings_tmdb_subtitle)
        // This row and the PrivaVia row pass a raw logo resource through logoRes, while the
        // Bellebex and Anime-Skip rows pass an icon.
        val logo = R.raw.privavia_tmdb

        var modifier: Modifier = Modifier
        // With one shared requester, at most one row, the current provider's, is attached to it. A
        // provider that is none of these four leaves every row without it.
        if (provider == FilterMode.Tmdb) {
            modifier = modifier.focusRequester(focusRequester)
        }
        val onClick = remember(onSelect) {
            ClickCallback(17, onSelect)
        }
        SettingsComponents.ProviderRow(
            title = title,
            subtitle = subtitle,
            modifier = modifier,
            onClick = onClick,
            logoRes = logo,
        )
    }

    @Composable
    fun privaviaItem(registration: LazyItemScope) {
        val title = stringResource(R.string.privavia_title)
        val subtitle = stringResource(R.string.settings_privavia_subtitle)
        val logo = R.raw.privavia_logo

        var modifier: Modifier = Modifier
        if (provider == FilterMode.PrivaVia) {
            modifier = modifier.focusRequester(focusRequester)
        }
        val onClick = remember(onSelect) {
            ClickCallback(15, onSelect)
        }
        SettingsComponents.ProviderRow(
            title = title,
            subtitle = subtitle,
            modifier = modifier,
            onClick = onClick,
            logoRes = logo,
        )
    }

    @Composable
    fun animeSkipItem(registration: LazyItemScope) {
        val title = "Anime-Skip"
        val subtitle = stringResource(R.string.settings_animeskip_subtitle)
        val icon = VectorIcons.animeSkipIcon()

        // This is the same rule as the other rows, written as an expression instead of a
        // reassigned var.
        val modifier = if (provider == FilterMode.AnimeSkip) {
            Modifier.focusRequester(focusRequester)
        } else {
            Modifier
        }
        val onClick = remember(onSelect) {
            ClickCallback(18, onSelect)
        }
        SettingsComponents.ProviderRow(
            title = title,
            subtitle = subtitle,
            modifier = modifier,
            onClick = onClick,
            icon = icon,
        )
    }
}

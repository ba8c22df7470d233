/*
 * Renders one lazy-list entry for a shared stream. The entry has a label built from the
 * party_shared_by resource and sourceProvider.sharedBy, then a badge showing the source name that
 * ListFilter.pickPluginSourceName picks for the stream, then a PartyHost.Card for the stream
 * itself. The constructor captures everything the entry needs, so invoke takes only the item
 * scope. Click, long-click and state-setter callbacks are created inside remember blocks, so
 * recomposition reuses the same objects while their keys are unchanged.
 */
package app.catalog.prefetch

import stream.badge.BadgePlacement
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import com.sysalin.tv.R
import app.dispatch.ActionLambda
import app.dispatch.SwitchThunk
import app.settings.SetterLambda
import theme.DefaultSpacing
import theme.LocalAppColors
import util.ListFilter

class StreamItemContent(
    val sourceProvider: Ack,
    val isLarge: Boolean,
    val isSelected: Boolean,
    val modifier: BadgePlacement,
    val onClick: Function1<Any?, Unit>,
    val focusRequester: FocusRequester,
    val title: String,
    val items: List<Any?>,
    val onLongClick: Function1<Any?, Unit>,
    val shape: MutableState
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The stream is read once and shared by the badge and the card, so both always describe
        // the same stream.
        val stream = this.sourceProvider.stream
        val spacing = DefaultSpacing
        Column(
            modifier = Modifier.padding(vertical = spacing.contentPadding),
            verticalArrangement = Arrangement.spacedBy(spacing.itemGap)
        ) {
            val sharedByText = stringResource(
                R.string.party_shared_by,
                sourceProvider.sharedBy,
            )
            Text(
                text = sharedByText,
                modifier = Modifier.padding(start = spacing.contentPadding),
                color = LocalAppColors.current.textSecondary,
                style = MaterialTheme.typography.labelLarge,
            )
            PartyHost.Badge(
                ListFilter.pickPluginSourceName(stream, null),
            )
            // A new SwitchThunk is built only when onClick or sourceProvider changes; if either is
            // a fresh instance on each recomposition, the callback is rebuilt each time as well.
            val clickAction = remember(onClick, sourceProvider) {
                SwitchThunk(
                    onClick = onClick,
                    sourceProvider = sourceProvider,
                    11,
                )
            }
            // Remembered with no keys, so this setter is created on the item's first composition
            // and the same instance is kept afterwards.
            val stateSetter = remember {
                SetterLambda(
                    6,
                    shape,
                )
            }
            // Keyed on title, items and onLongClick, so a changed list or handler produces a new
            // long-click action.
            val longClickAction = remember(title, items, onLongClick) {
                ActionLambda(
                    title = title,
                    items = items,
                    onLongClick = onLongClick,
                )
            }
            // The stream, size flag, selection flag and badge placement pass straight through; the
            // three remembered callbacks fill the click, setter and long-click slots.
            PartyHost.Card(
                stream,
                isLarge,
                isSelected,
                modifier,
                false,
                clickAction,
                focusRequester,
                stateSetter,
                longClickAction,
                true,
                null,
            )
        }
    }
}

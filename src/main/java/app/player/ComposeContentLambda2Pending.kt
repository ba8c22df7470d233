// Only a frame for kinds 0-2, 6, 7, 10, 12 and 21 of app.player.ComposeContentLambda2 (ComposeContentLambda2.kt) and
// the cards they draw, moved aside unchanged: they draw components that are not in the build (see leftout.txt); the
// function and when lines are only a frame.
package app.player

import app.catalog.AddonManagerUiState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FolderOpen
import androidx.compose.material.icons.filled.Reorder
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Switch
import androidx.tv.material3.SwitchDefaults
import androidx.tv.material3.Text
import app.ui.collections.CollectionEditorUiState
import com.sysalin.tv.R
import components.DebugActionButton
import components.DebugActionItem
import components.IndexedStateAction
import components.NoticeBanner
import data.NoticeState
import app.theme.ColorsLocal
import app.theme.LayoutTokenDefaults
import app.ui2.LoadingIndicator

@Composable
internal fun ComposeContentLambda2.invokePending(receiver: Any?) {
        // Draws the piece picked by index from the shared valueState, and an index with no branch
        // draws nothing. Each branch casts valueState to its own type, so the state must match the
        // index or the cast throws.
        when (index) {
            // Indices 0 to 2 each read one field of the same PlayerUiState.
            0 -> PlayerInfoOverlay((valueState.value as PlayerUiState).infoOverlay)
            1 -> PlayerHintOverlay((valueState.value as PlayerUiState).hintOverlay)
            2 -> PlayerMessageOverlay(
                stringResource(R.string.player_engine_switching_title),
                (valueState.value as PlayerUiState).engineSwitchingDetail,
            )
            // remember keeps one action object across recompositions, so the button does not get a
            // new callback each time. The object holds a reference to valueState.
            6 -> DebugActionButton(stringResource(R.string.debug_dismiss), remember { IndexedStateAction(25, valueState) })
            7 -> DebugActionItem(
                stringResource(R.string.debug_playback_error_title),
                stringResource(R.string.debug_playback_error_subtitle),
                remember { IndexedStateAction(23, valueState) },
            )
            10 -> NoticeBanner(valueState.value as NoticeState)
            // The label follows the boolean state: true shows the hide text and false shows the
            // show text.
            12 -> Text(
                text = stringResource(
                    if (valueState.value as Boolean) R.string.contributors_hide_kofi_qr else R.string.contributors_show_kofi_qr,
                ),
            )
            // The caller must pass a BoxScope receiver for this index, or the cast fails.
            21 -> (receiver as BoxScope).collectionsCard(valueState)
        }
}

    /**
     * A full-width card row in which SpaceBetween pushes the leading folder icon, title and
     * subtitle apart from a trailing icon.
     */
    @Composable
    private fun BoxScope.collectionsCard(valueState: MutableState<*>) {
        // The 20.dp padding applies on all sides, and vertical centering keeps both icons level
        // with the two-line text column.
        Row(modifier = Modifier.fillMaxWidth().padding(20.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The leading icon uses the highlight colour when valueState holds true and the
                // muted colour otherwise. A non-Boolean value throws at the cast.
                Icon(imageVector = Icons.Filled.FolderOpen, contentDescription = null, modifier = Modifier.size(28.dp), tint = if (valueState.value as Boolean) ColorsLocal.current.highlight else ColorsLocal.current.muted)
                // The gap between the icon and the text comes from the shared layout tokens, not
                // from a fixed dp value.
                Spacer(modifier = Modifier.width(LayoutTokenDefaults.large))
                Column {
                    // TextDirection.Content makes the title take its direction from its own text.
                    Text(text = stringResource(R.string.collections_card_title), color = ColorsLocal.current.outline, style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold, textDirection = TextDirection.Content))
                    Text(text = stringResource(R.string.collections_card_subtitle), color = ColorsLocal.current.muted, style = MaterialTheme.typography.bodySmall)
                }
            }
            // The trailing icon is always muted, whatever the state holds.
            Icon(imageVector = oa.d0_2.A(), contentDescription = null, modifier = Modifier.size(20.dp), tint = ColorsLocal.current.muted)
        }
    }

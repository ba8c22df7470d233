/*
 * Draws the audio track dialog as content for a Box. It is a bottom-aligned column with a title
 * above two side-by-side columns: the track list panel on the left and ChannelFooterBar on the
 * right. The class only routes its constructor values. It picks one focus target for the list and
 * wraps track selection so the chosen track is written into selectionCallbackOwner. It also wraps
 * option choice so the expanded flag is stored in dismissState before onConfirm runs.
 */
package app.player

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.data.local.AudioNightMode
import app.theme.AppSpacing

/**
 * Implements a composable function type over BoxScope, so an instance can be passed where Box
 * content is expected. The use* flags rank the focus targets, and fallbackTarget covers the case
 * where none of the flags is set.
 */
class AudioDialogOverlay(
    val tracks: List<TrackInfo>,
    val selectedIndex: Int,
    val panelState: LazyListState,
    val listAnchor: FocusRequester,
    val isPrimaryAction: Boolean,
    val primaryTarget: FocusRequester,
    val useSecondaryTarget: Boolean,
    val secondaryTarget: FocusRequester,
    val useTertiaryTarget: Boolean,
    val tertiaryTarget: FocusRequester,
    val useQuaternaryTarget: Boolean,
    val quaternaryTarget: FocusRequester,
    val useQuinaryTarget: Boolean,
    val quinaryTarget: FocusRequester,
    val useSenaryTarget: Boolean,
    val senaryTarget: FocusRequester,
    val fallbackTarget: FocusRequester,
    val selectionCallbackOwner: MutableState<TrackInfo?>,
    val onTrackSelected: (TrackInfo) -> Unit,
    val titleResId: Int,
    val subtitleResId: Int,
    val showHeader: Boolean,
    val maxVisibleItems: Int,
    val showDivider: Boolean,
    val settingsStore: AudioNightMode,
    val showFooter: Boolean,
    val showBadge: Boolean,
    val footerTarget: FocusRequester,
    val onDismiss: (Any?) -> Unit,
    val dismissState: MutableState<Boolean?>,
    val onConfirm: (Any?) -> Unit,
    val onCancel: (Any?) -> Unit,
    val onReset: (Any?) -> Unit,
    val onRetry: (Any?) -> Unit,
) : @Composable ((BoxScope) -> Unit) {
    @Composable
    override fun invoke(scope: BoxScope) {
        val spacing = AppSpacing
        // The width and align modifiers are resolved through BoxScope with with(scope), which pins
        // the column to the bottom-left of the enclosing Box. fillMaxHeight with
        // Arrangement.Bottom pushes the title and row to its lower edge.
        Column(
            modifier = with(scope) { Modifier.width(724.dp).align(Alignment.BottomStart) }.fillMaxHeight(),
            verticalArrangement = Arrangement.Bottom,
        ) {
            Text(
                text = stringResource(R.string.audio_dialog_title),
                modifier = Modifier.padding(bottom = spacing.sectionGap),
                color = Color.White,
                style = MaterialTheme.typography.headlineMedium,
            )
            Row(
                modifier = Modifier.padding(bottom = spacing.sectionGap),
                horizontalArrangement = Arrangement.spacedBy(spacing.itemGap),
            ) {
                // Example: with isPrimaryAction false, useSecondaryTarget false and
                // useTertiaryTarget true, the chain yields tertiaryTarget even if later flags are
                // also true, because it stops at the first true flag.
                Column(modifier = Modifier.width(444.dp)) {
                    // First enabled target receives focus; the last one is the fallback.
                    val targetFocus =
                        if (isPrimaryAction) primaryTarget
                        else if (useSecondaryTarget) secondaryTarget
                        else if (useTertiaryTarget) tertiaryTarget
                        else if (useQuaternaryTarget) quaternaryTarget
                        else if (useQuinaryTarget) quinaryTarget
                        else if (useSenaryTarget) senaryTarget
                        else fallbackTarget

                    // Keyed on selectionCallbackOwner, so the same lambda survives recompositions
                    // and is rebuilt only when a different state object is passed. It only stores
                    // the track, and onTrackSelected reaches the panel separately.
                    val onSelect = remember(selectionCallbackOwner) {
                        { track: TrackInfo -> selectionCallbackOwner.value = track }
                    }

                    ChannelSelectorPanel(
                        tracks,
                        selectedIndex,
                        panelState,
                        listAnchor,
                        targetFocus,
                        onSelect,
                        onTrackSelected,
                    )
                }
                // The two fixed widths add up to 712 dp inside the 724 dp outer column, and
                // spacing.itemGap is placed between them.
                Column(modifier = Modifier.width(268.dp)) {
                    // Rebuilt when dismissState or onConfirm changes, so a new confirm callback is
                    // never hidden by a cached lambda. The state write comes first, so code inside
                    // onConfirm that reads dismissState sees the new flag.
                    val onOptionChosen = remember(dismissState, onConfirm) {
                        { option: Any?, expanded: Boolean ->
                            dismissState.value = expanded
                            onConfirm(option)
                        }
                    }

                    // onOptionChosen is passed instead of onConfirm, so footer choices go through
                    // the dismissState update above.
                    ChannelFooterBar(
                        titleResId,
                        subtitleResId,
                        showHeader,
                        maxVisibleItems,
                        showDivider,
                        settingsStore,
                        showFooter,
                        showBadge,
                        primaryTarget,
                        secondaryTarget,
                        tertiaryTarget,
                        quaternaryTarget,
                        quinaryTarget,
                        senaryTarget,
                        footerTarget,
                        fallbackTarget,
                        listAnchor,
                        onDismiss,
                        onOptionChosen,
                        onCancel,
                        onReset,
                        onRetry,
                    )
                }
            }
        }
    }
}

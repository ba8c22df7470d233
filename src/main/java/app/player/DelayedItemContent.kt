/*
 * Renders one focusable TV Card whose key, focus and click callbacks are helper objects built
 * around the given index and lambdas, with SubtitleDelayCard(itemCount) as its body. The card
 * takes its focus requester from the "delay_set" entry of delays, so that entry must exist.
 */
package app.player

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import app.theme.ThemeColors

@Composable
private fun DelayedItemContent(
    modifier: Modifier,
    delays: Map<String, FocusRequester>,
    index: Int,
    onClick: () -> Unit,
    onFocus: (Int) -> Unit,
    onLongPress: (Int) -> Unit,
    itemCount: Int
) {
    var isLongClicked = SubtitleSwitcher.cardColors(false)
    var shape = CardDefaults.shape(shape = RoundedCornerShape(ThemeColors.tokens.cornerRadius))
    // A missing "delay_set" key fails composition with IllegalArgumentException instead of leaving
    // the card without a requester.
    val fieldModifier = Modifier.fillMaxWidth().then(modifier).focusRequester(delays["delay_set"] ?: throw IllegalArgumentException("Required value was null."))
    // Each handler is remembered against the values it captures, so recomposition reuses it until
    // index or a callback changes.
    val sureToClickVisibility = remember(index, onClick) { KeyEventHandler(index, 3, onClick) }
    val sureToLongClickVisibility = remember(onFocus) { CallbackAdapter2(3, onFocus) }
    // A focusedScale of 1.0 keeps the card at its normal size when it gains focus.
    val modifier2 = CardDefaults.scale(focusedScale = 1.0f)
    val onLongClickLabel = remember(onLongPress) { SettingSelectAction(2, onLongPress) }
    Card(
        onClick = onLongClickLabel,
        modifier = fieldModifier.onPreviewKeyEvent(sureToClickVisibility).onFocusChanged(sureToLongClickVisibility),
        shape = shape,
        colors = isLongClicked,
        scale = modifier2
    ) {
        SubtitleDelayCard(itemCount)
    }
}

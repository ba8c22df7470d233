package app.player

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.data.local.AudioNightMode

/**
 * The audio dialog's option column: the heading ([titleResId], [subtitleResId]) where
 * [showHeader], the night mode ([nightMode], its label drawn by the ComposeContentLambda kind 0), which steps to the next mode through [onOptionChosen] (collapsed), and a close row where
 * [showFooter]. The night-mode row holds [primaryTarget] and the close row [footerTarget]; the
 * other targets and callbacks are the dialog's, which these rows don't use.
 */
@Composable
fun ChannelFooterBar(
    titleResId: Int,
    subtitleResId: Int,
    showHeader: Boolean,
    maxVisibleItems: Int,
    showDivider: Boolean,
    nightMode: AudioNightMode,
    showFooter: Boolean,
    showBadge: Boolean,
    primaryTarget: FocusRequester,
    secondaryTarget: FocusRequester,
    tertiaryTarget: FocusRequester,
    quaternaryTarget: FocusRequester,
    quinaryTarget: FocusRequester,
    senaryTarget: FocusRequester,
    footerTarget: FocusRequester,
    fallbackTarget: FocusRequester,
    listAnchor: FocusRequester,
    onDismiss: (Any?) -> Unit,
    onOptionChosen: (Any?, Boolean) -> Unit,
    onCancel: (Any?) -> Unit,
    onReset: (Any?) -> Unit,
    onRetry: (Any?) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (showHeader) {
            Text(text = stringResource(titleResId), color = Color.White)
            Text(text = stringResource(subtitleResId), color = Color(0xFFDDDDDD))
        }
        // The night-mode row's label ("night mode: <mode>", in the accent colour while the row has the focus, a guess) is
        // the ComposeContentLambda kind 0.
        val nightModeFocused = remember { mutableStateOf(false) }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(primaryTarget)
                .onFocusChanged { nightModeFocused.value = it.isFocused }
                .background(Color(0x22FFFFFF), RoundedCornerShape(8.dp))
                .clickable { onOptionChosen(AudioNightMode.entries[(nightMode.ordinal + 1) % AudioNightMode.entries.size], false) },
        ) {
            ComposeContentLambda(nightMode, nightModeFocused.value, 0).invoke(this, currentComposer, 0)
        }
        if (showFooter) OptionRow(stringResource(R.string.action_close), footerTarget) { onDismiss(null) }
    }
}

@Composable
private fun OptionRow(text: String, focus: FocusRequester, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .focusRequester(focus)
            .background(Color(0x22FFFFFF), RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
    ) {
        Text(text = text, color = Color.White)
    }
}

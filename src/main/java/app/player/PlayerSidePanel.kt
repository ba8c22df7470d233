package app.player

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The player's side panel (the stream info panel's frame): while [visible], [content] in a column padded by
 * [contentPadding], over the player's dimming scrim ([scrimContent]) where [showScrim]; Back runs [onDismiss]. Nothing
 * shows while hidden.
 */
@Composable
fun PlayerSidePanel(
    visible: Boolean,
    onDismiss: () -> Unit,
    modifier: Modifier,
    showScrim: Boolean,
    contentPadding: PaddingValues,
    content: @Composable () -> Unit,
) {
    if (!visible) return
    BackHandler(onBack = onDismiss)
    Box(modifier = Modifier.fillMaxSize()) {
        AnimatedVisibility(visible = showScrim, enter = fadeIn(), exit = fadeOut(), content = scrimContent)
        Column(modifier = modifier.padding(contentPadding)) { content() }
    }
}

// Stand-in for androidx.compose.ui.window.Dialog: its content joins the screen's tree; back runs onDismissRequest.
package androidx.compose.ui.window

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.BackHandlerElement
import androidx.compose.ui.platform.emitNode

data class DialogProperties(
    val dismissOnBackPress: Boolean = true,
    val dismissOnClickOutside: Boolean = true,
    val usePlatformDefaultWidth: Boolean = true,
    val decorFitsSystemWindows: Boolean = true,
)

@Composable
fun Dialog(onDismissRequest: () -> Unit, properties: DialogProperties = DialogProperties(), content: @Composable () -> Unit) {
    /**
     * Uses only dismissOnBackPress; Compose also dismisses on an outside click by default.
     */
    emitNode("Dialog", Modifier.then(BackHandlerElement(properties.dismissOnBackPress, onDismissRequest))) { content() }
}

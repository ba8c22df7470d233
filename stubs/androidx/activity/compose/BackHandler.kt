// Stand-in for androidx.activity.compose.BackHandler: puts its callback on the UI tree; ComposeScreen.pressBack runs the
// innermost enabled one.
package androidx.activity.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.BackHandlerElement
import androidx.compose.ui.platform.emitNode

@Composable
fun BackHandler(enabled: Boolean = true, onBack: () -> Unit) {
    emitNode("BackHandler", Modifier.then(BackHandlerElement(enabled, onBack))) {}
}

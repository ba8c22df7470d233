// Stand-in for the circular progress indicator the start splash shows: a spinner node with nothing to read.
package androidx.tv.material3

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.emitNode

@Composable
fun CircularProgressIndicator(modifier: Modifier = Modifier, color: Color = Color.Unspecified) {
    emitNode("CircularProgressIndicator", modifier) {}
}

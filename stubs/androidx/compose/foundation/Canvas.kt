// Stand-in for androidx.compose.foundation.Canvas: a node whose drawing is dropped (no renderer here).
package androidx.compose.foundation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.emitNode

@Composable
fun Canvas(modifier: Modifier, onDraw: DrawScope.() -> Unit) {
    emitNode("Canvas", modifier) {}
}

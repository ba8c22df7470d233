// Stand-in for androidx.compose.foundation.layout.BoxWithConstraintsScope: a Box that knows its bounds (unbounded here).
package androidx.compose.foundation.layout

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.emitNode
import androidx.compose.ui.unit.Dp

interface BoxWithConstraintsScope : BoxScope {
    val maxWidth: Dp
    val maxHeight: Dp
    val minWidth: Dp
    val minHeight: Dp
}

@Composable
fun BoxWithConstraints(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.TopStart,
    propagateMinConstraints: Boolean = false,
    content: @Composable BoxWithConstraintsScope.() -> Unit,
) {
    val scope = object : BoxWithConstraintsScope {
        // Fixed bounds, infinite max and zero min, whatever the parent; the real scope gives the
        // actual constraints.
        override val maxWidth = Dp.Infinity
        override val maxHeight = Dp.Infinity
        override val minWidth = Dp(0f)
        override val minHeight = Dp(0f)
    }
    emitNode("BoxWithConstraints", modifier) { scope.content() }
}

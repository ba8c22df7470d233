// Stand-in for androidx.compose.ui.graphics.drawscope's scale (DrawScopeKt): runs the block in the same scope, since
// nothing is drawn here to transform.
package androidx.compose.ui.graphics.drawscope

import androidx.compose.ui.geometry.Offset

inline fun DrawScope.scale(scaleX: Float, scaleY: Float, pivot: Offset = center, block: DrawScope.() -> Unit) {
    block()
}

// Stand-in for androidx.compose.ui.graphics.drawscope.ContentDrawScope: a DrawScope that can draw the node's content.
package androidx.compose.ui.graphics.drawscope

open class ContentDrawScope : DrawScope() {
    fun drawContent() {}
}

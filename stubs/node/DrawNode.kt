// Stand-in for node.DrawNode, the name app/graphics gives Compose's DrawModifierNode: a node that draws in the content's
// draw scope.
package node

import androidx.compose.ui.graphics.drawscope.ContentDrawScope

interface DrawNode {
    fun draw(drawScope: ContentDrawScope)
}

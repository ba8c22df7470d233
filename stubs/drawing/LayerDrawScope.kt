// Stand-in for drawing.LayerDrawScope, an invented-package name of the DrawScope a layer is drawn in.
package drawing

import androidx.compose.ui.graphics.drawscope.DrawScope

open class LayerDrawScope : DrawScope()

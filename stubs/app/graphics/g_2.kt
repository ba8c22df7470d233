// Stand-in for app.graphics.g_2, the minified name of androidx.compose.ui.draw.CacheDrawScope: b is onDrawWithContent,
// whose block gets the node's draw scope (w2.l0_2).
package app.graphics

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult

open class g_2 : CacheDrawScope() {
    fun b(block: (w2.l0_2) -> Any?): DrawResult = onDrawWithContent { block(this as w2.l0_2) }
}

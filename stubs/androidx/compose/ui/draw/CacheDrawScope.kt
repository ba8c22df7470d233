// Stand-in for androidx.compose.ui.draw.CacheDrawScope: the scope of drawWithCache, whose onDraw blocks become the DrawResult.
package androidx.compose.ui.draw

import androidx.compose.ui.graphics.drawscope.ContentDrawScope

open class CacheDrawScope {
    fun onDrawWithContent(block: ContentDrawScope.() -> Unit): DrawResult = DrawResult(block)
    fun onDrawBehind(block: androidx.compose.ui.graphics.drawscope.DrawScope.() -> Unit): DrawResult = DrawResult { block(); drawContent() }
}

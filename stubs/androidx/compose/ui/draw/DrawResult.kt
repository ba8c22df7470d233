// Stand-in for androidx.compose.ui.draw.DrawResult: the draw block a CacheDrawScope hands back, kept to be run.
package androidx.compose.ui.draw

import androidx.compose.ui.graphics.drawscope.ContentDrawScope

class DrawResult(val block: ContentDrawScope.() -> Unit)

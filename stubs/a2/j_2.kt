// Stand-in for a2.j_2, minified androidx.compose.ui.draw modifiers: b is clip, d drawBehind and e drawWithContent; the stand-in
// renderer draws nothing, so the draw block is kept on the modifier, not run.
package a2

import androidx.compose.ui.Modifier
import androidx.compose.ui.NamedModifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape

object j_2 {
    @JvmStatic
    fun d(modifier: Modifier, onDraw: Function1<*, *>): Modifier = modifier.then(NamedModifier("drawBehind", listOf(onDraw)))

    @JvmStatic
    fun e(modifier: Modifier, onDraw: Function1<*, *>): Modifier = modifier.then(NamedModifier("drawWithContent", listOf(onDraw)))

    @JvmStatic
    fun b(modifier: Modifier, shape: Any?): Modifier = modifier.clip(shape as Shape)
}

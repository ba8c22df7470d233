// Stand-in for d1.c2_2, the minified material3 TextKt: b is the lowered Text call, a text node that the screen lists.
package d1

import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.emitText

object c2_2 {
    @JvmStatic
    fun b(
        text: String, modifier: Any?, color: Long, fontSize: Long, letterSpacing: Long, lineHeight: Long, overflow: Int,
        softWrap: Boolean, maxLines: Int, minLines: Int, style: Any?, composer: Composer, changed: Int, changed1: Int,
        defaults: Int,
    ) {
        emitText(text, modifier)
    }
}

// Stand-in for y5.h2_2, the minified tv TextKt: b is the lowered Text call, a text node that the screen lists. Its text is
// typed nullable for lowered callers that hand on a nullable field; a null throws, as the real Text's non-null parameter does.
package y5

import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.emitText

object h2_2 {
    @JvmStatic
    fun b(
        text: String?, modifier: Any?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: Any?, letterSpacing: Long,
        textDecoration: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int,
        onTextLayout: Any?, style: Any?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) {
        emitText(text!!, modifier)
    }
}

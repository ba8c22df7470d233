// Stand-in for ui.shapes.Text as an object, an invented-package name of the lowered androidx.tv.material3 Text call
// (y5.h2_2.b) under the name draw: a text node that the screen lists. Its colour is packed, or a Color, which packs.
package ui.shapes

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color

object Text {
    /** The ambient text style (LocalTextStyle), which a lowered label copies. */
    @JvmField
    val localStyle = androidx.compose.material3.LocalTextStyle

    @JvmStatic
    fun draw(
        text: String, modifier: Any?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: Any?, letterSpacing: Long,
        textDecoration: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int,
        onTextLayout: Any?, style: Any?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = y5.h2_2.b(
        text, modifier, color, fontSize, fontStyle, fontWeight, letterSpacing, textDecoration, lineHeight, overflow, softWrap,
        maxLines, minLines, onTextLayout, style, composer, changed, changed1, defaults,
    )

    @JvmStatic
    fun draw(
        text: String, modifier: Any?, color: Color, fontSize: Long, fontStyle: Any?, fontWeight: Any?, letterSpacing: Long,
        textDecoration: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int,
        onTextLayout: Any?, style: Any?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = draw(
        text, modifier, color.value.toLong(), fontSize, fontStyle, fontWeight, letterSpacing, textDecoration, lineHeight,
        overflow, softWrap, maxLines, minLines, onTextLayout, style, composer, changed, changed1, defaults,
    )
}

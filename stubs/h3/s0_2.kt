// Stand-in for h3.s0_2, the minified name of androidx.compose.ui.text.TextStyle; the real TextStyle implements it.
// Its static a is TextStyle.copy as lowered code calls it: colour packed, sizes as ob.a_2.z longs; a set bit of the
// mask (0 colour, 1 font size, 2 weight, 7 letter spacing, 17 line height) keeps the style's own value.
package h3

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

interface s0_2 {
    companion object {
        @JvmStatic
        fun a(
            style: s0_2, color: Long, fontSize: Long, fontWeight: Any?, fontStyle: Any?, letterSpacing: Long, background: Long,
            textDecoration: Any?, textAlign: Int, textDirection: Int, lineHeight: Long, shadow: Any?, drawStyle: Any?, mask: Int,
        ): s0_2 {
            val base = style as TextStyle
            fun unit(value: Long) = TextUnit(Float.fromBits(value.toInt()))
            return base.copy(
                color = if (mask and 1 != 0) base.color else Color(color.toULong()),
                fontSize = if (mask and 2 != 0) base.fontSize else unit(fontSize),
                fontWeight = if (mask and 4 != 0) base.fontWeight else fontWeight as FontWeight?,
                letterSpacing = if (mask and 0x80 != 0) base.letterSpacing else unit(letterSpacing),
                lineHeight = if (mask and 0x20000 != 0) base.lineHeight else unit(lineHeight),
            )
        }
    }
}

// Stand-in for ui.shapes.Text, an invented-package name of the lowered androidx.tv.material3 Text call (y5.h2_2.b): a
// text node that the screen lists; the short form is the unlowered call (androidx.tv.material3.Text).
package ui.shapes

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

@Composable
fun Text(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified, style: TextStyle = TextStyle.Default) =
    androidx.tv.material3.Text(text, modifier, color, style = style)

fun Text(
    text: String, modifier: Any?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: Any?, letterSpacing: Long,
    textDecoration: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int,
    onTextLayout: Any?, style: Any?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
) = y5.h2_2.b(
    text, modifier, color, fontSize, fontStyle, fontWeight, letterSpacing, textDecoration, lineHeight, overflow, softWrap,
    maxLines, minLines, onTextLayout, style, composer, changed, changed1, defaults,
)

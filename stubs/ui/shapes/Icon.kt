// Stand-in for ui.shapes.Icon, an invented-package name of the tv-material3 Icon: the readable call
// (androidx.tv.material3.Icon) and, as Icon.draw / Icon.render, the lowered one (y5.m0_2: tint a packed colour, then
// the composer, the changed flags and the defaults mask); an icon node that the screen lists.
package ui.shapes

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector

object Icon {
    @JvmStatic
    fun draw(imageVector: j2.e_2, contentDescription: String?, modifier: Any?, tint: Long, composer: Composer?, changed: Int, defaults: Int) =
        y5.m0_2.b(imageVector, contentDescription, modifier as? Modifier, tint, composer, changed, defaults)

    @JvmStatic
    fun draw(painter: Painter, contentDescription: String?, modifier: Any?, tint: Long, composer: Composer?, changed: Int, defaults: Int) =
        y5.m0_2.a(painter, contentDescription, modifier as? Modifier, tint, composer, changed, defaults)

    @JvmStatic
    fun render(imageVector: j2.e_2, contentDescription: String?, modifier: Any?, tint: Long, composer: Composer?, changed: Int, defaults: Int) =
        draw(imageVector, contentDescription, modifier, tint, composer, changed, defaults)

    @JvmStatic
    fun render(painter: Painter, contentDescription: String?, modifier: Any?, tint: Long, composer: Composer?, changed: Int, defaults: Int) =
        draw(painter, contentDescription, modifier, tint, composer, changed, defaults)
}

@Composable
fun Icon(imageVector: ImageVector, contentDescription: String?, modifier: Modifier = Modifier, tint: Color = Color.Unspecified) =
    androidx.tv.material3.Icon(imageVector, contentDescription, modifier, tint)

@Composable
fun Icon(painter: Painter, contentDescription: String?, modifier: Modifier = Modifier, tint: Color = Color.Unspecified) =
    androidx.tv.material3.Icon(painter, contentDescription, modifier, tint)

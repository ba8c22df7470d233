// Stand-in for y5.m0_2, the minified tv IconKt: a is the lowered Icon of a painter, b that of an image vector (tint as a
// packed colour, then the composer, the changed flags and the defaults mask); an icon node that the screen lists.
package y5

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.emitIcon

object m0_2 {
    @JvmStatic
    fun a(painter: Painter, contentDescription: String?, modifier: Modifier?, tint: Long, composer: Composer?, changed: Int, defaults: Int) {
        emitIcon(contentDescription, modifier)
    }

    @JvmStatic
    fun b(imageVector: j2.e_2, contentDescription: String?, modifier: Modifier?, tint: Long, composer: Composer?, changed: Int, defaults: Int) {
        emitIcon(contentDescription, modifier)
    }
}

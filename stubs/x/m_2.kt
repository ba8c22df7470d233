// Stand-in for x.m_2, R8-merged androidx.compose.foundation statics as lowered code calls them: g is background(color,
// shape), f background(brush, shape), j border(width, color, shape), a BorderStroke(width, color), d Image(bitmap);
// colours are packed longs.
package x

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp

object m_2 {
    @JvmStatic
    fun g(modifier: Modifier, color: Long, shape: Any?): Modifier =
        modifier.background(Color(color.toULong()), shape as? Shape ?: RectangleShape)

    /** background(brush, shape) as lowered callers make it: [defaults] is the lowered default mask, its shape default applied here. */
    @JvmStatic
    fun f(modifier: Modifier, brush: Any?, shape: Any?, defaults: Int): Modifier =
        modifier.background(brush as Brush, shape as? Shape ?: RectangleShape)

    @JvmStatic
    fun j(modifier: Modifier, width: Float, color: Long, shape: Any?): Modifier =
        modifier.border(Dp(width), Color(color.toULong()), shape as? Shape ?: RectangleShape)

    @JvmStatic
    fun a(color: Long, width: Float): BorderStroke = BorderStroke(Dp(width), SolidColor(Color(color.toULong())))

    @JvmStatic
    fun d(bitmap: d2.h_2, contentDescription: String?, modifier: Modifier?, contentScale: Any?, composer: Composer, changed: Int, defaults: Int) {
        Image(bitmap, contentDescription, modifier ?: Modifier, contentScale = contentScale as? ContentScale ?: ContentScale.Fit)
    }
}

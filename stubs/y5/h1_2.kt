// Stand-in for y5.h1_2, the minified androidx.tv.material3 ButtonKt: a is the lowered Button call (a node pressed
// through onClick), whose lowered content gets the row scope, the composer and no changed bits.
package y5

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.tv.material3.Button
import androidx.tv.material3.SurfaceStyle

@Suppress("UNCHECKED_CAST")
object h1_2 {
    @JvmStatic
    fun a(
        onClick: Function0<*>, modifier: Modifier?, enabled: Boolean, scale: Any?, shape: Any?, colors: Any?, border: Any?,
        contentPadding: Any?, content: Any, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) {
        Button(
            onClick = { onClick.invoke() },
            modifier = modifier ?: Modifier,
            // Defaults bit 2 leaves enabled to its default, true.
            enabled = enabled || defaults and 4 != 0,
            scale = scale as? SurfaceStyle,
            shape = shape as? SurfaceStyle,
            colors = colors as? SurfaceStyle,
            border = border as? SurfaceStyle,
            contentPadding = contentPadding as? PaddingValues ?: PaddingValues(Dp(0f)),
        ) {
            // A composable lambda wrapper answers to several arities, which a cast to Function3 refuses.
            if (content is q1.t_2) content.invoke(this, composer, 0)
            else (content as Function3<Any?, Any?, Any?, Any?>).invoke(this, composer, 0)
        }
    }
}

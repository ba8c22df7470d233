// Stand-in for card.CardContainer, an invented-package name of androidx.tv.material3's non-clickable Surface as lowered
// card code calls it: render(modifier, shape, colors, border, content, composer, changed) draws the content in a
// surface node (the styles are kept, not drawn).
package card

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.tv.material3.Surface

@Suppress("UNCHECKED_CAST")
object CardContainer {
    @JvmStatic
    fun render(modifier: Any?, shape: Any?, colors: Any?, border: Any?, content: Any, composer: Composer, changed: Int) {
        Surface(modifier = modifier as? Modifier ?: Modifier, shape = shape as? Shape, border = (border as? CardBorder)?.border()) {
            // A composable lambda wrapper answers to several arities, which a cast to Function3 refuses.
            if (content is q1.t_2) content.invoke(this, composer, 0)
            else (content as Function3<Any?, Any?, Any?, Any?>).invoke(this, composer, 0)
        }
    }
}

// Stand-in for w1.a_2, the minified ComposedModifierKt: c is materializeModifier; composed modifiers are applied when
// made here, so the modifier comes back as it is.
package w1

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

object a_2 {
    @JvmStatic
    fun c(composer: Composer, modifier: Modifier): Modifier = modifier
}

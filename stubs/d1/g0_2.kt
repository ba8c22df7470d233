// Stand-in for d1.g0_2, the minified material3 IconKt: b is the lowered Icon of an image vector (tint as a packed colour,
// then the composer, the changed flags and the defaults mask); an icon node that the screen lists.
package d1

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.emitIcon

object g0_2 {
    @JvmStatic
    fun b(imageVector: j2.e_2, contentDescription: String?, modifier: Modifier?, tint: Long, composer: Composer?, changed: Int, defaults: Int) {
        emitIcon(contentDescription, modifier)
    }
}

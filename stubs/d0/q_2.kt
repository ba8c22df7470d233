// Stand-in for d0.q_2, the minified BoxKt: d is the box measure policy, a a Box with only a modifier.
package d0

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

object q_2 {
    @JvmStatic
    fun a(modifier: Modifier, composer: Composer, changed: Int) = androidx.compose.foundation.layout.Box(modifier)

    @JvmStatic
    fun d(alignment: Alignment, propagateMinConstraints: Boolean): u2.u0_2 = u2.u0_2("Box", null, alignment)
}

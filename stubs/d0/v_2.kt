// Stand-in for d0.v_2, the minified BoxScopeInstance: field a is the instance, a(modifier, alignment) is Modifier.align.
package d0

import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

class v_2 {
    fun a(modifier: Modifier, alignment: Alignment): Modifier = with(BoxScopeInstance) { modifier.align(alignment) }

    companion object {
        @JvmField val a: v_2 = v_2()
    }
}

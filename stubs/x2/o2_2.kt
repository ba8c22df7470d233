// Stand-in for x2.o2_2, the minified TestTagKt: j is Modifier.testTag.
package x2

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

object o2_2 {
    @JvmStatic
    fun j(modifier: w1.q_2, tag: String): w1.q_2 = (modifier as Modifier).testTag(tag)
}

// Stand-in for x2.o2_2, the minified TestTagKt: j is Modifier.testTag.
package x2

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

object o2_2 {
    @JvmStatic
    fun j(modifier: Modifier, tag: String): Modifier = modifier.testTag(tag)
}

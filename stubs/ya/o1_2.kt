// Stand-in for ya.o1_2, a minified Compose material-icons holder: d() the discover (explore) icon, e() the skip-next icon, as named placeholders.
package ya

import androidx.compose.ui.graphics.vector.ImageVector

object o1_2 {
    fun d(): ImageVector = ImageVector("Explore")

    fun e(): ImageVector = ImageVector("SkipNext")
}

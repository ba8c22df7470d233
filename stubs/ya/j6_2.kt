// Stand-in for ya.j6_2, a minified Compose material-icons holder: e() the play icon, as a named placeholder.
package ya

import androidx.compose.ui.graphics.vector.ImageVector

object j6_2 {
    @JvmStatic
    fun e(): ImageVector = ImageVector("PlayArrow")
}

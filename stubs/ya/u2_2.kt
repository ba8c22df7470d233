// Stand-in for ya.u2_2, a minified Compose material-icons holder: o() the video-library (sources) icon, as a named placeholder.
package ya

import androidx.compose.ui.graphics.vector.ImageVector

object u2_2 {
    @JvmStatic
    fun o(): ImageVector = ImageVector("VideoLibrary")
}

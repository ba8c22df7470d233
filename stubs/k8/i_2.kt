// Stand-in for k8.i_2, a minified Compose material-icons holder: b caches the built AutoMirrored.Filled.Toc icon; C() the close icon, as a named placeholder.
package k8

import androidx.compose.ui.graphics.vector.ImageVector

object i_2 {
    @JvmField var b: ImageVector? = null

    @JvmStatic
    fun C(): ImageVector = ImageVector("Close")
}

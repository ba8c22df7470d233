// Stand-in for k8.j_2, a minified Compose material-icons holder: c caches the built AutoMirrored.Filled.List icon; r() is the
// icon the servers' remove row shows, an ImageVector named after it.
package k8

import androidx.compose.ui.graphics.vector.ImageVector

object j_2 {
    @JvmField var c: ImageVector? = null

    @JvmStatic
    fun r(): ImageVector = ImageVector("k8.j_2.r")
}

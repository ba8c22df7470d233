// Stand-in for k8.j_2, a minified Compose material-icons holder: c caches the built AutoMirrored.Filled.List icon.
package k8

import androidx.compose.ui.graphics.vector.ImageVector

object j_2 {
    @JvmField var c: ImageVector? = null
}

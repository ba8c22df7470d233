// Stand-in for k8.d_2, a minified Compose material-icons holder: h caches the built Filled.ClosedCaption icon.
package k8

import androidx.compose.ui.graphics.vector.ImageVector

object d_2 {
    @JvmField var h: ImageVector? = null
}

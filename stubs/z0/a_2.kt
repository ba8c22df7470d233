// Stand-in for z0.a_2, a minified Compose material-icons holder: e caches the built Filled.Pause icon.
package z0

import androidx.compose.ui.graphics.vector.ImageVector

object a_2 {
    @JvmField var e: ImageVector? = null
}

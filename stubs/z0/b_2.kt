// Stand-in for z0.b_2, a minified Compose material-icons holder: i caches the built Filled.Timer icon.
package z0

import androidx.compose.ui.graphics.vector.ImageVector

object b_2 {
    @JvmField var i: ImageVector? = null
}

// Stand-in for z0.b_2, a minified Compose material-icons holder: i caches the built Filled.Timer icon; e() is the icon of
// the plugins page's manage-from-phone card, an ImageVector named after it.
package z0

import androidx.compose.ui.graphics.vector.ImageVector

object b_2 {
    @JvmField var i: ImageVector? = null

    @JvmStatic
    fun e(): ImageVector = ImageVector("z0.b_2.e")
}

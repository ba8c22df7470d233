// Stand-in for z0.b_2, a minified Compose material-icons holder: i caches the built Filled.Timer icon; f() is the icon
// of a watched title (the detail hero's watched button while the title is watched), e() the icon of the plugins page's
// manage-from-phone card, each an ImageVector named after it.
package z0

import androidx.compose.ui.graphics.vector.ImageVector

object b_2 {
    @JvmField var i: ImageVector? = null

    fun f(): ImageVector = ImageVector("z0.b_2.f")

    @JvmStatic
    fun e(): ImageVector = ImageVector("z0.b_2.e")
}

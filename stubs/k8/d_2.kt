// Stand-in for k8.d_2, a minified Compose material-icons holder: h caches the built Filled.ClosedCaption icon; v() is the add (plus)
// icon of the steppers, an ImageVector named after it.
package k8

import androidx.compose.ui.graphics.vector.ImageVector

object d_2 {
    @JvmField var h: ImageVector? = null

    @JvmStatic
    fun v(): ImageVector = ImageVector("k8.d_2.v")
}

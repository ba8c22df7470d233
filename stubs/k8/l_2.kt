// Stand-in for k8.l_2, a minified Compose material-icons holder: n() is the icon of a recent search's remove button, an
// ImageVector named after it.
package k8

import androidx.compose.ui.graphics.vector.ImageVector

object l_2 {
    @JvmStatic
    fun n(): ImageVector = ImageVector("k8.l_2.n")
}

// Stand-in for oa.d0_2, a minified Compose material-icons holder: A() the chevron (arrow right) icon that ends a settings row, as a named placeholder.
package oa

import androidx.compose.ui.graphics.vector.ImageVector

object d0_2 {
    @JvmStatic
    fun A(): ImageVector = ImageVector("ChevronRight")
}

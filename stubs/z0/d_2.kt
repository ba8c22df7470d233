// Stand-in for z0.d_2, a minified icon holder of androidx.compose.material.icons: c() is the icon the empty states show and a() the
// trailing icon of the manage-from-phone card, each an ImageVector named after it.
package z0

import androidx.compose.ui.graphics.vector.ImageVector

object d_2 {
    @JvmStatic
    fun c(): ImageVector = ImageVector("z0.d_2.c")

    @JvmStatic
    fun a(): ImageVector = ImageVector("z0.d_2.a")
}

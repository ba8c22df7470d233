// Stand-in for z0.e_2, a minified icon holder of androidx.compose.material.icons: e() is the shuffle icon (also the episode card's artwork placeholder),
// d() the decrease (minus) icon of the steppers, each an ImageVector named after it.
package z0

import androidx.compose.ui.graphics.vector.ImageVector

class e_2 {
    companion object {
        @JvmStatic
        fun e(): ImageVector = ImageVector("z0.e_2.e")

        @JvmStatic
        fun d(): ImageVector = ImageVector("z0.e_2.d")
    }
}

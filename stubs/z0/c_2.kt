// Stand-in for z0.c_2, a minified icon holder of androidx.compose.material.icons: d() is the icon of a title not yet watched (and of hidden artwork),
// b() the network test's download icon, each an ImageVector named after it.
package z0

import androidx.compose.ui.graphics.vector.ImageVector

class c_2 {
    companion object {
        @JvmStatic
        fun d(): ImageVector = ImageVector("z0.c_2.d")

        @JvmStatic
        fun b(): ImageVector = ImageVector("z0.c_2.b")
    }
}

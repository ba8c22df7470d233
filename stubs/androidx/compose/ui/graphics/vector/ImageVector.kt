// Stand-in for androidx.compose.ui.graphics.vector.ImageVector: a named icon (icons are not drawn here).
package androidx.compose.ui.graphics.vector

class ImageVector(val name: String) : j2.e_2 {
    override fun toString(): String = "ImageVector($name)"
}

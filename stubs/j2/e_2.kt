// Stand-in for j2.e_2, the minified name of androidx.compose.ui.graphics.vector.ImageVector (which names this class),
// so icons pass between files that use either name: a named icon (icons are not drawn here).
package j2

open class e_2(val name: String) {
    override fun toString(): String = "ImageVector($name)"
}

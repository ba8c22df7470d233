// Stand-in for layout.Placeable, an invented-package name of androidx.compose.ui.layout.Placeable: a measured child.
package layout

open class Placeable(val width: Int = 0, val height: Int = 0) {
    /** Where the last placement put it. */
    var x = 0
    var y = 0
}

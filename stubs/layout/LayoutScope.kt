// Stand-in for layout.LayoutScope, an invented-package name of Placeable.PlacementScope: places measured children.
package layout

open class LayoutScope {
    companion object {
        @JvmStatic
        fun place(scope: LayoutScope, placeable: Placeable, x: Int, y: Int) {
            placeable.x = x
            placeable.y = y
        }

        @JvmStatic
        fun placeRelative(scope: LayoutScope, placeable: Placeable, x: Int, y: Int) = place(scope, placeable, x, y)
    }
}

/*
 * Places a measured child at the scope's origin: kinds 0 and 1 use place, and any other kind uses
 * placeRelative.
 */
package app.ui.lambdas

import layout.LayoutScope
import layout.Placeable

class LayoutLambda(
    val layout: Placeable,
    val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val scope = p1 as LayoutScope
        when (kind) {
            0 -> LayoutScope.place(scope, layout, 0, 0)
            1 -> LayoutScope.place(scope, layout, 0, 0)
            else -> LayoutScope.placeRelative(scope, layout, 0, 0)
        }
        return Unit
    }
}

// Stand-in for m5.y_2, the minified name of androidx.navigation.NavController: every NavController is one. p is
// navigate(route) as lowered code calls it with its defaults masked; r is popBackStack(route, inclusive).
package m5

import androidx.navigation.NavController

interface y_2 {
    companion object {
        @JvmStatic
        fun p(controller: y_2, route: String, navOptions: Nothing?, mask: Int) {
            (controller as NavController).navigate(route)
        }

        @JvmStatic
        fun r(controller: y_2, route: String, inclusive: Boolean): Boolean =
            (controller as NavController).popBackStack(route, inclusive)
    }
}

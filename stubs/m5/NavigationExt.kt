// Stand-in for m5.NavigationExt, an invented name of NavController's navigate/popBackStack as lowered code calls them
// (defaults masked).
package m5

import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder

object NavigationExt {
    /** navigate(route, builder); a null builder (masked default) applies no options. */
    @JvmStatic
    fun navigateTo(controller: NavController, route: String, builder: Function1<NavOptionsBuilder, Unit>?, mask: Int) {
        controller.navigate(route) { builder?.invoke(this) }
    }

    /** popBackStack(route, inclusive): pops down to the newest entry of [route]; false when none is on the stack. */
    @JvmStatic
    fun popBackStackTo(controller: NavController, route: String, inclusive: Boolean): Boolean =
        controller.popBackStack(route, inclusive)
}

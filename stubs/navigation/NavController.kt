// Stand-in for navigation.NavController, an invented name of NavController's navigate as lowered code calls it
// (navOptions and navigatorExtras masked to their defaults) and of popBackStack(route, inclusive).
package navigation

object NavController {
    @JvmStatic
    fun navigate(navigator: Navigator, route: String, navOptions: Any? = null, mask: Int = 0) {
        navigator.navigate(route)
    }

    /** popBackStack(route, inclusive): pops down to the newest entry of [route]; false when none is on the stack. */
    @JvmStatic
    fun navigateTo(navigator: Navigator, route: String, inclusive: Boolean): Boolean = navigator.popBackStack(route, inclusive)
}

// Stand-in for navigation.NavController, an invented name of NavController's navigate as lowered code calls it
// (navOptions and navigatorExtras masked to their defaults).
package navigation

object NavController {
    @JvmStatic
    fun navigate(navigator: Navigator, route: String, navOptions: Any?, mask: Int) {
        navigator.navigate(route)
    }
}

// Stand-in for navigation.RouteNavigation, an invented name of NavController.navigate(route) as lowered code calls it.
package navigation

import androidx.navigation.NavController

object RouteNavigation {
    @JvmStatic
    fun navigate(controller: NavController, route: String) {
        controller.navigate(route)
    }
}

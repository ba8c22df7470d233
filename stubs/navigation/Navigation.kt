// Stand-in for navigation.Navigation, an invented name of NavController.navigate(route): the same object as RouteNavigation.
package navigation

typealias Navigation = RouteNavigation

// Stand-in for navigation.NavigationHost, an invented-package name of androidx.navigation.NavHostController: the same
// type.
package navigation

typealias NavigationHost = androidx.navigation.NavHostController

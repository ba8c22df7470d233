// Stand-in for navigation.AppNavController, an invented name of androidx.navigation.NavHostController: the same type.
package navigation

typealias AppNavController = androidx.navigation.NavHostController

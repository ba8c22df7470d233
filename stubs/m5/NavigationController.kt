// Stand-in for m5.NavigationController, an invented name of androidx.navigation.NavHostController: the same type.
package m5

typealias NavigationController = androidx.navigation.NavHostController

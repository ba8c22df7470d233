// Stand-in for navigation.BackStackEntry, an invented name of androidx.navigation.NavBackStackEntry: the same type.
package navigation

typealias BackStackEntry = androidx.navigation.NavBackStackEntry

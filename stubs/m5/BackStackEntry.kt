// Stand-in for m5.BackStackEntry, an invented name of androidx.navigation.NavBackStackEntry: the same type.
package m5

typealias BackStackEntry = androidx.navigation.NavBackStackEntry

// Stand-in for navigation.NavOptionsBuilder, an invented-package name of androidx.navigation.NavOptionsBuilder: the
// same type.
package navigation

typealias NavOptionsBuilder = androidx.navigation.NavOptionsBuilder

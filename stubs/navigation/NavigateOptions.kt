// Stand-in for navigation.NavigateOptions, an invented-package name of androidx.navigation.NavOptionsBuilder: the
// same type.
package navigation

typealias NavigateOptions = androidx.navigation.NavOptionsBuilder

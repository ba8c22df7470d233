// Stand-in for m5.NavType, an invented-package name of androidx.navigation.NavType: one type.
package m5

typealias NavType<T> = androidx.navigation.NavType<T>

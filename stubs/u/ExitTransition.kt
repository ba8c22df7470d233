// Stand-in for u.ExitTransition, an invented-package name of androidx.compose.animation.ExitTransition: one type.
package u

typealias ExitTransition = androidx.compose.animation.ExitTransition

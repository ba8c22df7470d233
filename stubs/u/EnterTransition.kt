// Stand-in for u.EnterTransition, an invented-package name of androidx.compose.animation.EnterTransition: one type.
package u

typealias EnterTransition = androidx.compose.animation.EnterTransition

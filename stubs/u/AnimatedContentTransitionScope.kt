// Stand-in for u.AnimatedContentTransitionScope, an invented-package name of androidx.compose.animation's scope (any state).
package u

typealias AnimatedContentTransitionScope = androidx.compose.animation.AnimatedContentTransitionScope<*>

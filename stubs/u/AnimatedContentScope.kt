// Stand-in for u.AnimatedContentScope, an invented-package name of androidx.compose.animation.AnimatedContentScope.
package u

typealias AnimatedContentScope = androidx.compose.animation.AnimatedContentScope

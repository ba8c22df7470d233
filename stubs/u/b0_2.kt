// Stand-in for u.b0_2, the minified name of androidx.compose.animation.AnimatedVisibilityScope.
package u

typealias b0_2 = androidx.compose.animation.AnimatedVisibilityScope

// Stand-in for androidx.compose.animation.AnimatedContentScope.
package androidx.compose.animation

interface AnimatedContentScope : AnimatedVisibilityScope

object AnimatedContentScopeInstance : AnimatedContentScope

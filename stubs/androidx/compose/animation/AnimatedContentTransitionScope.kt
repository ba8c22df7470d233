// Stand-in for androidx.compose.animation.AnimatedContentTransitionScope: the states a content change goes between.
package androidx.compose.animation

class AnimatedContentTransitionScope<S>(val initialState: S, val targetState: S) : u.s_2 {
    override fun a(): Any? = initialState
}
